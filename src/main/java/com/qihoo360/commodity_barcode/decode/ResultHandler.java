/*
 * Runs on the main looper and turns numbered messages from DecodeHandler and ScanController into
 * ScanCallback calls. Every message is ignored while no callback is set or scanning is false.
 * Several cases stop scanning before the callback, so later frames are dropped. lastResult and
 * networkOnline are shared with ScanController: 514 stores the query before falling into 512, and
 * 519 attaches it and clears it.
 */
package com.qihoo360.commodity_barcode.decode;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class ResultHandler extends Handler {
	final ScanController controller;
	ResultHandler(ScanController controller, Looper looper) {
		super(looper);
		this.controller = controller;
	}

	@Override
	public final void handleMessage(Message msg) {
		try {
			// Because this guard returns first, the 521 loop below stops rescheduling once
			// scanning is false.
			if (controller.callback == null || !controller.scanning) {
				return;
			}
			switch (msg.what) {
			default:
				break;
			case 514:
				// The query saved here is what case 519 later attaches to its result.
				controller.lastResult = ((ScanResult)msg.obj).query;
				// 继续按 512 处理
			case 512:
				AppState.clearResult();
				// Offline, the code goes to onBarcodeResult and scanning continues; online,
				// scanning stops and onNetworkResult receives it.
				if (!controller.networkOnline) {
					if (msg.obj != null && controller.scanning) {
						controller.callback.onBarcodeResult((ScanResult) msg.obj);
					}
				} else {
					if (msg.obj != null && controller.scanning) {
						controller.stopScan();
						controller.callback.onNetworkResult((ScanResult) msg.obj);
					}
				}
				break;
			case 513:
				if (msg.obj != null && controller.scanning) {
					controller.callback.onProductResult((ScanResult) msg.obj);
				}
				break;
			case 520:
				if (controller.networkOnline && msg.obj != null && controller.scanning) {
					controller.stopScan();
					controller.callback.onQrCodeResult((ScanResult) msg.obj);
				}
				break;
			case 519:
				if (controller.networkOnline && msg.obj != null && controller.scanning) {
					controller.stopScan();
					((ScanResult)msg.obj).setLastResult(controller.lastResult);
					ScanCallback callback = controller.callback;
					// Cleared so that a later 519 carries no stale query; the callback is read
					// before this so it can still be called.
					controller.lastResult = "";
					callback.onNetworkResult((ScanResult) msg.obj);
				}
				break;
			case 515:
				controller.callback.onNoResult();
				break;
			case 521: // 定时检查网络状态
				// Each check runs on a new thread, off the main looper, and the next one is
				// scheduled 10 seconds later.
				new Thread(new NetworkCheckRunnable(controller)).start();
				controller.uiHandler.sendEmptyMessageDelayed(521, 10000L);
				break;
			}
		} catch (Exception e) {
		}
	}
}

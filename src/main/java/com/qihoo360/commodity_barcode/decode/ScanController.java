/*
 * Owns the decode thread with its DecodeHandler and a ResultHandler on the main looper, and holds
 * the state they share. startScan sets scanning and starts the 521 network-check loop.
 * requestDecode queues at most one 516 frame at a time. stopScan clears scanning and removes
 * pending decode and check messages, and release quits the decode thread. Package-private fields
 * such as scanning, callback, lastResult and networkOnline are read and written directly by
 * ResultHandler and NetworkCheckRunnable.
 */
package com.qihoo360.commodity_barcode.decode;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.qihoo360.commodity_barcode.activity.ScanBaseActivity;
import com.qihoo360.commodity_barcode.view.ViewfinderView;

public final class ScanController {
	ScanBaseActivity activity = null;
	Handler uiHandler = null;
	private HandlerThread decodeThread = null;
	private DecodeHandler decodeHandler = null;
	private HandlerThread resultThread = null;
	private Handler resultHandler = null;
	ScanCallback callback = null;
	boolean scanning = false;
	private boolean paused = false;
	String lastResult = "";
	private Runnable timeoutTask = new ResetRunnable(this);
	/**
	 * While this is zero, the first offline check always posts a warning, since the current time
	 * minus zero exceeds 8000. startScan refreshes it only once it is set, which delays the next
	 * warning by 8 seconds after a restart.
	 */
	long lastNetworkCheck = 0;
	boolean networkOnline = false;
	
	public ScanController(ScanBaseActivity activity) {
		this.activity = activity;
		if (decodeHandler == null) {
			decodeThread = new HandlerThread("barcode_decode");
			decodeThread.start();
			Looper looper = decodeThread.getLooper();
			// The thread is started before getLooper so a looper exists to bind the handler to.
			decodeHandler = new DecodeHandler(looper, this);
		}
		if (uiHandler == null) {
			uiHandler = new ResultHandler(this, Looper.getMainLooper());
		}
	}
	
	public final Handler getUiHandler() {
		return uiHandler;
	}
	
	public final boolean isScanning() {
		boolean result = false;
		synchronized (this) {
			result = this.scanning;
		}
		return result;
	}
	
	public final void startScan() {
		// 只在未运行时才能启动
		if (!scanning) {
			synchronized (this) {
				if (lastNetworkCheck != 0) {
					lastNetworkCheck = System.currentTimeMillis(); 
				}
				// Clearing AppState keeps a result from an earlier session from changing how
				// DecodeHandler reports the first code.
				AppState.setPending(false);
				AppState.clearResult();
				scanning = true;
				if (uiHandler != null) {
					// Starts the 521 network check, which reschedules itself every 10 seconds
					// until stopScan removes it.
					uiHandler.sendEmptyMessage(521);
				}
			}
		}
	}
	
	public final void stopScan() {
		synchronized (this) {
			scanning = false;
		}
		try {
			if (decodeHandler != null) {
				// Pending frames are dropped; a decode already running finishes, but ResultHandler
				// ignores its message because scanning is false.
				decodeHandler.removeMessages(516);
				decodeHandler.removeCallbacks(timeoutTask);
			}
		} catch (Throwable t) {
		}
		try {
			if (resultHandler != null) {
				resultHandler.removeMessages(517);
			}
		} catch (Throwable t) {
		}
		try {
			if (uiHandler != null) {
				uiHandler.removeMessages(521);
			}
		} catch (Throwable t) {
		}
	}
	
	public final void release() {
		scanning = false;
		if (decodeThread != null) {
			// quit discards queued decode messages; afterwards requestDecode and restartPreview do
			// nothing because decodeHandler is null.
			decodeThread.quit();
		}
		decodeThread = null;
		decodeHandler = null;
		if (resultThread != null) {
			resultThread.quit();
		}
		resultThread = null;
		resultHandler = null;
		timeoutTask = null;
	}
	
	public final void setCallback(ScanCallback callback) {
		this.callback = callback;
	}
	
	public final void requestDecode(CropRequest req) {
		requestDecode(req, false);
	}
	
	public final void requestDecode(CropRequest req, boolean qrCodeEnabled) {
		if (decodeHandler != null && scanning) {
			decodeHandler.setQrCodeEnabled(qrCodeEnabled);
			// Frames that arrive while a 516 is waiting are dropped, though the QR flag is still
			// updated for the waiting one.
			if (!decodeHandler.hasMessages(516)) {
				decodeHandler.obtainMessage(516, req).sendToTarget();
			}
		}
	}
	
	public final void restartPreview() {
		if (decodeHandler != null) {
			// Runs on the decode thread after any decode message already queued.
			decodeHandler.sendEmptyMessage(518);
		}
	}

	public final CameraManager getPreviewSource() {
		return activity.getCameraManager();
	}
	
	public final ViewfinderView getViewfinder() {
		return activity.getViewfinderView();
	}
}

/*
 * Checks the active network on a thread that ResultHandler starts for message 521 and writes the
 * outcome to controller.networkOnline. While offline, it posts a NetworkErrorRunnable to the UI
 * handler at most once every 8 seconds, using controller.lastNetworkCheck as the shared timestamp.
 */
package com.qihoo360.commodity_barcode.decode;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

final class NetworkCheckRunnable implements Runnable {
	final ScanController controller;
	NetworkCheckRunnable(ScanController controller) {
		this.controller = controller;
	}

	@Override
	public final void run() {
		ConnectivityManager connectivity = (ConnectivityManager) controller.activity.getSystemService(Context.CONNECTIVITY_SERVICE);  
		NetworkInfo info = connectivity.getActiveNetworkInfo();  
		// No active network counts as offline.
		boolean networkNotConnected = info == null ? true : !info.isAvailable();
		if (networkNotConnected) {
			long curTime = System.currentTimeMillis();
			// For example, a check 5000 ms after the last post posts nothing but still marks the
			// controller offline.
			if (curTime-controller.lastNetworkCheck > 8000L) {
				controller.lastNetworkCheck = curTime;
				controller.uiHandler.post(new NetworkErrorRunnable(this));
			}
			controller.networkOnline = false;
		} else {
			controller.networkOnline = true;
		}
	}
}

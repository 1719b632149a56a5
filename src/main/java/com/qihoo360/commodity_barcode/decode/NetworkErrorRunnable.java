/*
 * Runnable posted to the UI handler by NetworkCheckRunnable when the network is down, holding a
 * reference to that checker.
 */
package com.qihoo360.commodity_barcode.decode;

final class NetworkErrorRunnable implements Runnable {
	final NetworkCheckRunnable checker;
	NetworkErrorRunnable(NetworkCheckRunnable checker) {
		this.checker = checker;
	}

	@Override
	public final void run() {
	}
}

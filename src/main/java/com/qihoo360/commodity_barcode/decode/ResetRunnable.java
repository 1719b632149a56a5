/*
 * Runnable bound to a ScanController, which keeps one as timeoutTask and removes it from the
 * decode handler in stopScan.
 */
package com.qihoo360.commodity_barcode.decode;

final class ResetRunnable implements Runnable {
	final ScanController controller;
	ResetRunnable(ScanController controller) {
		this.controller = controller;
	}

	@Override
	public final void run() {
	}
}

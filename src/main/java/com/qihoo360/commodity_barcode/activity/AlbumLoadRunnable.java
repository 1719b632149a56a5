/*
 * A runnable that asks the album activity to run its UI-thread refresh.
 */
package com.qihoo360.commodity_barcode.activity;

final class AlbumLoadRunnable implements Runnable {
	final AlbumActivity activity;

	AlbumLoadRunnable(final AlbumActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.refreshOnUiThread();
	}
}

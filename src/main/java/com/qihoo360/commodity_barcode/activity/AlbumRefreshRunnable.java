/*
 * Reloads the album on the activity, then preloads images for one cell starting at position 0.
 */
package com.qihoo360.commodity_barcode.activity;

final class AlbumRefreshRunnable implements Runnable {
	final AlbumActivity activity;

	AlbumRefreshRunnable(final AlbumActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.reloadAlbum();
		activity.adapter.preloadImages(0, 1);
	}

}

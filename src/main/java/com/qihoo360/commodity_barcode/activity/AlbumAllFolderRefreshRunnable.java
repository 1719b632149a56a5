package com.qihoo360.commodity_barcode.activity;

final class AlbumAllFolderRefreshRunnable implements Runnable {
	final AlbumFolderItemClickListener parent;

	AlbumAllFolderRefreshRunnable(final AlbumFolderItemClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		final int first = parent.outer.activity.gridView.getFirstVisiblePosition();
		final int last = parent.outer.activity.gridView.getLastVisiblePosition();
		// Loads only the visible cells; for example, first 4 and last 15 give a count of 12.
		parent.outer.activity.adapter.preloadImages(first, last - first + 1);
	}
}

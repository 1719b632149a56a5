package com.qihoo360.commodity_barcode.activity;

final class AlbumFolderRefreshRunnable implements Runnable {
	final AlbumFolderItemClickListener parent;

	AlbumFolderRefreshRunnable(final AlbumFolderItemClickListener parent) {
		this.parent = parent;
	}
	
	@Override
	public void run() {
		final int first = parent.outer.activity.gridView.getFirstVisiblePosition();
		final int last = parent.outer.activity.gridView.getLastVisiblePosition();
		// Loads only the visible cells; for example, first 4 and last 15 give a count of 12.
		// The count includes both ends: first 0 and last 8 loads 9 cells.
		parent.outer.activity.adapter.preloadImages(first, last - first + 1);
	}
}

/*
 * Treats a click on the zoomed image as a back press on the activity, reached through the zoom
 * listener.
 */
package com.qihoo360.commodity_barcode.activity;

import android.view.View;

final class AlbumDragImageClickListener implements
		android.view.View.OnClickListener {
	final AlbumItemZoomClickListener parent;

	AlbumDragImageClickListener(final AlbumItemZoomClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(final View v) {
		parent.activity.onBackPressed();
	}
}

/*
 * Removes the photo at the bound position from the activity's list and notifies the grid adapter,
 * so every cell rebinds with shifted positions.
 */
package com.qihoo360.commodity_barcode.activity;

import android.view.View;

final class UploadImageDeleteListener implements
		android.view.View.OnClickListener {
	final UploadImageAdapter adapter;
	final int position;

	UploadImageDeleteListener(final UploadImageAdapter adapter,
			final int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(final View v) {
		adapter.activity.photos.remove(position);
		adapter.activity.photoAdapter.notifyDataSetChanged();
	}
}

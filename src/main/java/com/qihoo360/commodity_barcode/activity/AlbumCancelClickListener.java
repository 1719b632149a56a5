/*
 * Ends the album picker with RESULT_CANCELED and no result data when its view is clicked.
 */
package com.qihoo360.commodity_barcode.activity;

import android.app.Activity;
import android.view.View;

final class AlbumCancelClickListener implements
		android.view.View.OnClickListener {
	final AlbumActivity activity;

	AlbumCancelClickListener(final AlbumActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {
		activity.setResult(Activity.RESULT_CANCELED);
		activity.finish();
	}
}

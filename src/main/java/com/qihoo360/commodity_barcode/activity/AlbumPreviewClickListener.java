/*
 * Opens the preview screen for the selected paths with request code 0, setting the activity's
 * resumed flag before starting it. With no selection, a click does nothing.
 */
package com.qihoo360.commodity_barcode.activity;

import android.content.Intent;
import android.view.View;

final class AlbumPreviewClickListener implements
		android.view.View.OnClickListener {
	final AlbumActivity activity;

	AlbumPreviewClickListener(final AlbumActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {
		if (activity.selectedPaths.isEmpty() == false) {
			final Intent intent = new Intent(activity,
					AlbumPreviewActivity.class);
			final String[] paths = AlbumActivity
					.toArray(activity.selectedPaths);
			activity.resumed = true;
			intent.putExtra("paths", paths);
			activity.startActivityForResult(intent, 0);
		}
	}
}

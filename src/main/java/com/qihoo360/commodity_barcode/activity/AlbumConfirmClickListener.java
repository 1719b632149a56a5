/*
 * Returns the selected image paths to the caller as a "paths" string array with RESULT_OK. If
 * nothing is selected, it shows a one-button dialog and keeps the picker open.
 */
package com.qihoo360.commodity_barcode.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.qihoo360.commodity_barcode.decode.Logger;

final class AlbumConfirmClickListener implements
		android.view.View.OnClickListener {
	final AlbumActivity activity;

	AlbumConfirmClickListener(final AlbumActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {
		if (activity.selectedPaths.isEmpty()) {
			try {
				new AlertDialog.Builder(activity).setMessage("必须选择一张图片。")
						.setNeutralButton("确定", null).create().show();
			} catch (final Exception e) {
				// A failure to show the dialog is only logged, and the activity stays open.
				Logger.error(e);
			}
		} else {
			final Intent data = new Intent();
			data.putExtra("paths",
					AlbumActivity.toArray(activity.selectedPaths));
			activity.setResult(Activity.RESULT_OK, data);
			activity.finish();
		}
	}
}

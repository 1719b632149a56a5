/*
 * Only dismisses the dialog; unlike the delete listener, it leaves the scanned image and the
 * activity untouched.
 */
package com.qihoo360.commodity_barcode.activity;

import android.view.View;

import com.qihoo360.commodity_barcode.update.UpdateDialog;

final class UploadDismissClickListener implements
		android.view.View.OnClickListener {
	final UpdateDialog dialog;
	final UploadActivityTest activity;

	UploadDismissClickListener(final UploadActivityTest activity,
			final UpdateDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(final View v) {
		dialog.dismiss();
	}
}

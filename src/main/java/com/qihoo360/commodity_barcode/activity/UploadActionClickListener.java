package com.qihoo360.commodity_barcode.activity;

import android.view.View;

final class UploadActionClickListener implements
		android.view.View.OnClickListener {
	final UploadActivityTest activity;

	UploadActionClickListener(final UploadActivityTest activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {
		// Asks for confirmation through a dialog rather than acting directly.
		activity.showSureDialog();
	}
}

/*
 * Turns a click into UploadActivityTest.showSureDialog, so saving proceeds, if at all, from that
 * dialog rather than from the click.
 */
package com.qihoo360.commodity_barcode.activity;

import android.view.View;

final class UploadSaveDraftClickListener implements
		android.view.View.OnClickListener {
	final UploadActivityTest activity;

	UploadSaveDraftClickListener(final UploadActivityTest activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {
		// Asks for confirmation through a dialog rather than acting directly.
		activity.showSureDialog();
	}
}

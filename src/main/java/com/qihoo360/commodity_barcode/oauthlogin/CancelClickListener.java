/*
 * Click handler that cancels the given update dialog when clicked; the activity is stored, but the
 * click only acts on the dialog.
 */
package com.qihoo360.commodity_barcode.oauthlogin;

import android.view.View;

import com.qihoo360.commodity_barcode.update.UpdateDialog;

final class CancelClickListener implements android.view.View.OnClickListener {
	final PersonInfoActivity activity;
	final UpdateDialog dialog;

	CancelClickListener(PersonInfoActivity activity, UpdateDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		dialog.cancel();
	}
}

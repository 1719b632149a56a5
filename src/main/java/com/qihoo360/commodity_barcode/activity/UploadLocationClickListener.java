/*
 * Opens UploadActivityTest's shop list on a click from any view it is set on; the clicked view is
 * not inspected.
 */
package com.qihoo360.commodity_barcode.activity;

import android.view.View;

final class UploadLocationClickListener implements
		android.view.View.OnClickListener {
	final UploadActivityTest activity;

	UploadLocationClickListener(final UploadActivityTest activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {
		// Delegates entirely to the activity's showShopList.
		activity.showShopList();
	}
}

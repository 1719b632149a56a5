/*
 * A click listener whose handler does nothing, so a click on its view has no effect.
 */
package com.qihoo360.commodity_barcode.activity;

import android.view.View;

final class UploadEmptyClickListener implements
		android.view.View.OnClickListener {
	final UploadActivityTest activity;

	UploadEmptyClickListener(final UploadActivityTest activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {
	}
}

/*
 * Submits the activity's current photo list and price-ticket path to its upload method.
 */
package com.qihoo360.commodity_barcode.activity;

import android.view.View;

final class UploadSubmitClickListener implements
		android.view.View.OnClickListener {
	final UploadActivityTest activity;

	UploadSubmitClickListener(final UploadActivityTest activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {
		activity.uploadPhotos(activity.photos, activity.priceTicket);
	}
}

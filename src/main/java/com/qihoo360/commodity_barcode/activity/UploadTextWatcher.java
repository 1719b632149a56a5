/*
 * Only afterTextChanged acts: while the price is flagged missing, each edit runs the price check
 * again and clears the price field's background drawable.
 */
package com.qihoo360.commodity_barcode.activity;

import android.text.Editable;
import android.text.TextWatcher;

final class UploadTextWatcher implements TextWatcher {
	final UploadActivityTest activity;

	UploadTextWatcher(final UploadActivityTest activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(final CharSequence s, final int start,
			final int count, final int after) {
	}

	@Override
	public void onTextChanged(final CharSequence s, final int start,
			final int before, final int count) {
	}

	@Override
	public void afterTextChanged(final Editable s) {
		if (activity.priceMissing) {
			activity.verifyPrice();
			activity.priceEdit.setBackgroundDrawable(null);
		}
	}
}

package com.qihoo360.commodity_barcode.activity;

import android.view.View;

/**
 * Closes the AboutActivity it was built with.
 */
final class FinishClickListener implements View.OnClickListener {
	final AboutActivity activity;

	FinishClickListener(AboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}

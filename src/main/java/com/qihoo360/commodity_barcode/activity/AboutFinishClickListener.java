/*
 * Click handler that finishes the AboutActivity passed in at construction, closing that screen
 * whenever the view is tapped.
 */
package com.qihoo360.commodity_barcode.activity;

import android.view.View;

/**
 * Closes the AboutActivity it was built with.
 */
final class AboutFinishClickListener implements View.OnClickListener {
	final AboutActivity activity;

	AboutFinishClickListener(AboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}

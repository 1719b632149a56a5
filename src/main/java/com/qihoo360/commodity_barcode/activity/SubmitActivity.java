/*
 * Loads the superclass's url by posting a SubmitLoadUrlRunnable to the inherited web view once
 * creation is done.
 */
package com.qihoo360.commodity_barcode.activity;

import android.os.Bundle;

import com.qihoo360.commodity_barcode.manger.QEventBus;

public class SubmitActivity extends BrowserActivityWithTitle {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Uses the url left by the superclass onCreate.
		if (url != null) {
			webView.post(new SubmitLoadUrlRunnable(this, url));
		}
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
	}
}

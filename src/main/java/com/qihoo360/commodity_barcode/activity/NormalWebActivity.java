/*
 * Opens a web page by posting a load of the inherited url to the web view, and does nothing when
 * url is null.
 */
package com.qihoo360.commodity_barcode.activity;

import android.os.Bundle;

public class NormalWebActivity extends BrowserActivityWithTitle {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (url != null) {
			webView.post(new LoadWebUrlTask(this, url));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}

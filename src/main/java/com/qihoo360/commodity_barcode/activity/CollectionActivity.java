/*
 * Title-bar browser that always injects the JS bridge, even when "local" was false, posts the
 * first load and registers on QEventBus. Each EnabledEvent reloads the url read at creation, and
 * onDestroy unregisters before the base teardown.
 */
package com.qihoo360.commodity_barcode.activity;

import android.os.Bundle;

import com.qihoo360.commodity_barcode.event.EnabledEvent;
import com.qihoo360.commodity_barcode.jsInterface.InjdectJs;
import com.qihoo360.commodity_barcode.manger.QEventBus;

public class CollectionActivity extends BrowserActivityWithTitle {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		InjdectJs.InjectAllJsNode(this, webView, this);

		if (url != null) {
			webView.post(new CollectionLoadUrlRunnable(this, url));
		}
		QEventBus.getEventBus().register(this);
	}

	@Override
	protected void onDestroy() {

		QEventBus.getEventBus().unregister(this);
		super.onDestroy();
	}

	public void onEventMainThread(EnabledEvent event) {
		if (webView != null) {
			webView.loadUrl(url);
		}
	}
}

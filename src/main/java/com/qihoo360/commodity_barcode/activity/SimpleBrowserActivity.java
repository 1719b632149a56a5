/*
 * Shows a web page in a NativeWebView, taking its address and heading from the intent extras "url"
 * and "title". onCreate reads the extras, wires the back and refresh buttons, and installs the web
 * view clients. This activity is handed to the web view client as its ErrorCallback, and onError
 * reveals the hidden error page. The load is posted to the web view rather than run inside
 * onCreate. A back press steps through the page history before it closes the screen.
 */
package com.qihoo360.commodity_barcode.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.qihoo360.commodity_barcode.R;
import com.qihoo360.commodity_barcode.decode.Logger;
import com.qihoo360.commodity_barcode.view.webview.JsWebChromeClient;
import com.qihoo360.commodity_barcode.view.webview.NativeWebView;
import com.qihoo360.commodity_barcode.view.webview.client.CallbackWebViewClient;
import com.qihoo360.commodity_barcode.view.webview.client.ErrorCallback;

public class SimpleBrowserActivity extends Activity implements ErrorCallback {

	NativeWebView webView;
	String url = "";
	private String title = "";
	View errorPage;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.simple_browser);
		Intent intent = getIntent();
		try {
			// getStringExtra returns null when an extra is missing, so url can end up null despite
			// its "" default; the check before posting the load guards that.
			url = intent.getStringExtra("url");
			title = intent.getStringExtra("title");
		} catch (Throwable t) {

		}
		
		findViewById(R.id.simple_browser_back).setOnClickListener(new BrowserFinishClickListener(this));
		
		webView = (NativeWebView) findViewById(R.id.simple_browser_webview);
		webView.setWebChromeClient(new JsWebChromeClient());
		webView.setWebViewClient(new CallbackWebViewClient(this));
		
		// A null or empty title both leave the heading blank.
		if (!TextUtils.isEmpty(title)) {
			((TextView)findViewById(R.id.simple_browser_text)).setText(title);
		} else {
			((TextView)findViewById(R.id.simple_browser_text)).setText("");
		}
		if (url != null) {
			// Posted work runs after onCreate returns, so errorPage below is already assigned by
			// the time the load can start. An empty url still gets posted; only null is skipped.
			webView.post(new SimpleBrowserLoadUrlRunnable(this));
		}
		
		errorPage = findViewById(R.id.simple_browser_error_page);
		findViewById(R.id.simple_browser_error_page_refresh).setOnClickListener(new SimpleBrowserReloadClickListener(this));
	}
	
	@Override
	public final void onError() {
		Logger.error("sam lee2", "fail in simple browser.");
		errorPage.setVisibility(View.VISIBLE);
	}

	@Override
	public void onBackPressed() {
		// Back first walks the web view's own history and only finishes once there is nothing left
		// to go back to.
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			finish();
		}
	}
}

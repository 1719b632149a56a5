/*
 * Shows a dialog-styled prompt for the URL in the "info" extra. Continue passes the URL to
 * UrlContinueListener, and cancel goes to UrlCancelListener.
 */
package com.qihoo360.commodity_barcode.resultclassify;

import android.app.Activity;
import android.os.Bundle;

import com.qihoo360.commodity_barcode.R;

/**
 * @描述 地址类型对应的处理
 */
public class UrlActivity extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The theme is set before setContentView so the inflated layout takes the dialog style.
		setTheme(android.R.style.Theme_Dialog);// 设置显示样式为dialog
		setContentView(R.layout.activity_url);
		String url = getIntent().getStringExtra("info");

		findViewById(R.id.url_continue).setOnClickListener(
				new UrlContinueListener(this, url));
		findViewById(R.id.url_cancel).setOnClickListener(
				new UrlCancelListener(this));
	}
}

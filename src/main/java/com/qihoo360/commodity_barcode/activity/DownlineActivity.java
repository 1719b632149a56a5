/*
 * Title-bar browser that shows the right-hand title text as a rules button wired to
 * DownlineShareRuleClickListener. It posts the load of the "url" extra once the base onCreate has
 * stored it, and loads nothing if it is missing.
 */
package com.qihoo360.commodity_barcode.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.qihoo360.commodity_barcode.R;
import com.qihoo360.commodity_barcode.manger.QEventBus;

public class DownlineActivity extends BrowserActivityWithTitle {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView rightTxt = (TextView) findViewById(R.id.title_right_txt);
		rightTxt.setVisibility(View.VISIBLE);
		rightTxt.setText("规则说明");
		rightTxt.setOnClickListener(new DownlineShareRuleClickListener(this));

		if (url != null) {
			webView.post(new DownlineLoadUrlRunnable(this, url));
		}
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
	}

}

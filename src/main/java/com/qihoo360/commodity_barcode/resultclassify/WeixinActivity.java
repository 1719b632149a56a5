/*
 * Shows the weixin layout and attaches WeixinContinueListener to its continue view and
 * WeixinBackListener to its back view.
 */
package com.qihoo360.commodity_barcode.resultclassify;

import android.app.Activity;
import android.os.Bundle;

import com.qihoo360.commodity_barcode.R;

public class WeixinActivity extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weixin);
		
		findViewById(R.id.weixin_continue).setOnClickListener(
				new WeixinContinueListener(this));
		findViewById(R.id.textshow_back).setOnClickListener(
				new WeixinBackListener(this));
	}
}

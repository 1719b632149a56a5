/*
 * Shows the about page: onCreate inflates the layout, fills the version label and hands the back,
 * instruction and agreement views to listener objects that each receive this activity.
 */
package com.qihoo360.commodity_barcode.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import com.qihoo360.commodity_barcode.R;

/*
 * 关于 页面
 */
public class AboutActivity extends Activity {

	private Handler handler;
	private long lastClickTime = 0;
	private long clickIntervalMs = 1000;
	int counter = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);

		TextView versionCode = (TextView) findViewById(R.id.about_version_code);
		// The version text is read from a string resource, so it changes only when that resource
		// does.
		versionCode.setText(R.string.app_version_name);

		findViewById(R.id.about_back).setOnClickListener(
				new AboutFinishClickListener(this));

		findViewById(R.id.about_instruction).setOnClickListener(
				new AboutHelpClickListener(this));

		findViewById(R.id.about_agreement).setOnClickListener(
				new AgreementClickListener(this));

		handler = new AboutClickHandler(this);
	}
}

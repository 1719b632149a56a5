/*
 * Shows a simple QR result page picked by the intent's "type" extra: 1 reveals the WeChat view,
 * and 2 shows the "content" text. The default is 0, also used with no intent, which leaves both
 * hidden.
 */
package com.qihoo360.commodity_barcode.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.qihoo360.commodity_barcode.R;

public class QCodeActivity extends Activity {
	private int type;
	private String content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_qcode);
		Intent intent = this.getIntent();
		if (intent != null) {
			type = intent.getIntExtra("type", 0);
			content = intent.getStringExtra("content");
		}

		this.findViewById(R.id.qcode_title_back).setOnClickListener(new QCodeFinishClickListener(this));

		// Types other than 1 and 2 show only the title bar with its back button.
		switch (type) {
			case 1:
				this.findViewById(R.id.qcode_weixin).setVisibility(View.VISIBLE);
				break;
			case 2:
				TextView textTv = (TextView) this.findViewById(R.id.qcode_text);
				textTv.setVisibility(View.VISIBLE);
				textTv.setText(content);
				break;
		}

	}

}

/*
 * Shows free text from the "info" intent extra in a selectable, long-clickable TextView. A leading
 * tel: or mailto: is stripped first. The copy button copies the same stripped text, and the back
 * view finishes the activity.
 */
package com.qihoo360.commodity_barcode.resultclassify;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.ArrowKeyMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.widget.Button;
import android.widget.TextView;

import com.qihoo360.commodity_barcode.R;

/**
 * @描述 文字显示Activity
 */
public class TextShowActivity extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.textshow);
		
		Intent myintent = getIntent();
		String myinfo = myintent.getStringExtra("info");
		
		// String.replace removes every occurrence of either spelling, not just the prefix. For
		// example, "tel:10086" becomes "10086".
		if (myinfo.startsWith("TEL:") || myinfo.startsWith("tel:")) {
			myinfo = myinfo.replace("TEL:", "").replace("tel:", "");
		} else if (myinfo.startsWith("MAILTO:")
				|| myinfo.startsWith("mailto:")) {
			myinfo = myinfo.replace("MAILTO:", "").replace("mailto:", "");
		}
		
		TextView myinfo_text = (TextView) findViewById(R.id.textshow_text);
		// 让TextView具备滚动功能
		myinfo_text.setMovementMethod(ScrollingMovementMethod.getInstance());
		myinfo_text.setFocusableInTouchMode(true);
		myinfo_text.setFocusable(true);
		myinfo_text.setClickable(true);
		myinfo_text.setLongClickable(true);// 可长按
		// setMovementMethod keeps only the last method set, so the arrow-key method set here is
		// the one that stays in effect.
		myinfo_text.setMovementMethod(ArrowKeyMovementMethod.getInstance());
		myinfo_text.setText(myinfo);
		Button copy = (Button) findViewById(R.id.textshow_copy);
		copy.setOnClickListener(new TextCopyListener(this, myinfo));
		findViewById(R.id.textshow_back).setOnClickListener(
				new TextBackListener(this));
	}
}

/*
 * Opens the in-app browser on the online_notice explanation page under the configured HTML root,
 * passing the page URL as "url" and a fixed caption as "title".
 */
package com.qihoo360.commodity_barcode.activity;

import android.content.Intent;
import android.view.View;

import com.qihoo360.commodity_barcode.config.UrlHelper;

final class UploadNoticeClickListener implements
		android.view.View.OnClickListener {
	final UploadActivityTest activity;

	UploadNoticeClickListener(final UploadActivityTest activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {
		final Intent i = new Intent(activity.getApplicationContext(),
				SimpleBrowserActivity.class);
		final String url = UrlHelper.getHtmlRoot(activity
				.getApplicationContext()) + "explain.html?type=online_notice";
		i.putExtra("url", url);
		i.putExtra("title", "发布须知");
		activity.startActivity(i);
	}
}

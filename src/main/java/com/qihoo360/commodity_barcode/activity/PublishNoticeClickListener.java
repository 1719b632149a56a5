/*
 * Opens the publishing notice in SimpleBrowserActivity. The address comes from UrlHelper and the
 * title is fixed.
 */
package com.qihoo360.commodity_barcode.activity;

import android.content.Intent;
import android.view.View;

import com.qihoo360.commodity_barcode.config.UrlHelper;

final class PublishNoticeClickListener implements View.OnClickListener {

    final LightScanActivity activity;

    PublishNoticeClickListener(LightScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Uses the same "url" and "title" extras as AgreementClickListener. The activity starts
        // the intent, so the browser opens in its task.
        Intent intent = new Intent(
                activity.getApplicationContext(), SimpleBrowserActivity.class);
        intent.putExtra("url",
                UrlHelper.getExplainUrl(activity.getApplicationContext()));
        intent.putExtra("title", "发布须知");
        activity.startActivity(intent);
    }
}

/*
 * Opens the publishing notice page in the simple browser activity when clicked. It passes the
 * explain URL from UrlHelper and a fixed title, builds the intent from the application context and
 * starts it through the fragment.
 */
package com.qihoo360.commodity_barcode.fragment;

import android.content.Intent;
import android.view.View;

import com.qihoo360.commodity_barcode.activity.SimpleBrowserActivity;
import com.qihoo360.commodity_barcode.application.MyApplication;
import com.qihoo360.commodity_barcode.config.UrlHelper;

final class NoticeClickListener implements View.OnClickListener {

    final WebviewFragment fragment;

    NoticeClickListener(WebviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View v) {
        Intent intent = new Intent(MyApplication.getInstance(), SimpleBrowserActivity.class);
        intent.putExtra("url", UrlHelper.getExplainUrl(MyApplication.getInstance()));
        intent.putExtra("title", "发布须知");
        fragment.startActivity(intent);
    }
}

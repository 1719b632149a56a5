/*
 * Upload-screen click handler that opens SimpleBrowserActivity on explain.html with
 * type=online_notice and a fixed title. The page name is appended straight to UrlHelper's HTML
 * root with no separator added, so the root must end with a slash.
 */
package com.qihoo360.commodity_barcode.activity;

import android.content.Intent;
import android.view.View;

import com.qihoo360.commodity_barcode.config.UrlHelper;

final class NoticeClickListener implements View.OnClickListener
{
    final UploadActivity activity;

    NoticeClickListener(UploadActivity uploadactivity)
    {
        activity = uploadactivity;
    }

    @Override
    public final void onClick(View view)
    {
        Intent intent = new Intent(activity.getApplicationContext(), SimpleBrowserActivity.class);
        intent.putExtra("url", UrlHelper.getHtmlRoot(activity.getApplicationContext()) + "explain.html?type=online_notice");
        intent.putExtra("title", "\u53D1\u5E03\u987B\u77E5");
        activity.startActivity(intent);
    }
}

/*
 * Opens the share-friends rules page in SimpleBrowserActivity. A click builds an intent whose
 * "url" extra is the HTML root plus explain.html with type=share_friends, and whose "title" extra
 * is a fixed caption.
 */
package com.qihoo360.commodity_barcode.activity;

import android.content.Intent;
import android.view.View;

import com.qihoo360.commodity_barcode.config.UrlHelper;

final class DownlineShareRuleClickListener implements View.OnClickListener {

    final DownlineActivity activity;

    DownlineShareRuleClickListener(final DownlineActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        final Intent intent = new Intent(this.activity.getApplicationContext(), SimpleBrowserActivity.class);
        intent.putExtra("url", UrlHelper.getHtmlRoot(this.activity.getApplicationContext()) + "explain.html?type=share_friends");
        intent.putExtra("title", "规则说明");
        this.activity.startActivity(intent);
    }
}

/*
 * Opens the help page in SimpleBrowserActivity. A click builds an explicit intent whose "url" and
 * "title" extras carry the page address and a fixed caption, then starts it from the about screen.
 */
package com.qihoo360.commodity_barcode.activity;

import android.content.Intent;
import android.view.View;

import com.qihoo360.commodity_barcode.config.UrlHelper;

final class AboutHelpClickListener implements View.OnClickListener {

    final AboutActivity activity;

    AboutHelpClickListener(final AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        final Intent intent = new Intent(activity.getApplicationContext(), SimpleBrowserActivity.class);
        // The HTML root is joined directly to explain.html with type=app_help, so any path
        // separator has to come from getHtmlRoot.
        intent.putExtra("url", UrlHelper.getHtmlRoot(activity.getApplicationContext()) + "explain.html?type=app_help");
        intent.putExtra("title", "使用说明");
        activity.startActivity(intent);
    }
}

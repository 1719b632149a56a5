/*
 * Retries a failed page in the titled browser. A click checks connectivity first and, only when
 * connected, hides the error page and reloads the web view; with no network nothing changes.
 */
package com.qihoo360.commodity_barcode.activity;

import android.view.View;

import com.qihoo360.commodity_barcode.decode.NetworkUtils;

final class TitleReloadClickListener implements View.OnClickListener {

    final BrowserActivityWithTitle activity;

    TitleReloadClickListener(final BrowserActivityWithTitle activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        if (NetworkUtils.isNetworkConnected(activity.getApplicationContext())) {
            activity.errorPage.setVisibility(View.GONE);
            activity.webView.reload();
        }
    }
}

/*
 * Retries a failed page in the browser activity. A click checks connectivity first and, only when
 * connected, hides the error page and reloads the web view.
 */
package com.qihoo360.commodity_barcode.activity;

import android.view.View;

import com.qihoo360.commodity_barcode.decode.NetworkUtils;

final class BrowserReloadClickListener implements View.OnClickListener {

    final BrowserActivity activity;

    BrowserReloadClickListener(final BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        // With no network the click does nothing and the error page stays visible.
        if (NetworkUtils.isNetworkConnected(activity.getApplicationContext())) {
            activity.errorPage.setVisibility(View.GONE);
            activity.webView.reload();
        }
    }
}

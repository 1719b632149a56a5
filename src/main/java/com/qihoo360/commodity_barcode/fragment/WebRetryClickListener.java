/*
 * Retry action on the web fragment's error page. When the fragment is attached and the network is
 * connected, it hides the error page and reloads the web view; when offline, the tap does nothing
 * and the error page stays.
 */
package com.qihoo360.commodity_barcode.fragment;

import android.view.View;

import com.qihoo360.commodity_barcode.decode.NetworkUtils;

final class WebRetryClickListener implements View.OnClickListener {

    final WebviewFragment fragment;

    WebRetryClickListener(WebviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View v) {
        if (fragment.getActivity() == null) {
            return;
        }
        if (NetworkUtils.isNetworkConnected(fragment.getActivity().getApplicationContext())) {
            fragment.errorPage.setVisibility(View.GONE);
            fragment.webView.reload();
        }
    }
}

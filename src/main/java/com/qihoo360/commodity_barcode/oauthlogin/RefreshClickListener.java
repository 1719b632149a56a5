/*
 * Retry handler for the web login error page. When the network is connected it hides the error
 * view and reloads the WebView; when offline the click does nothing.
 */
package com.qihoo360.commodity_barcode.oauthlogin;

import android.view.View;

import com.qihoo360.commodity_barcode.decode.NetworkUtils;

final class RefreshClickListener implements View.OnClickListener {
    final WBLoginWebActivity activity;
    RefreshClickListener(WBLoginWebActivity _activity){
        activity = _activity;
    }
    @Override
    final public void onClick(View v) {
        if (NetworkUtils.isNetworkConnected(activity.getApplicationContext())) {
            //有网络重新刷新
            activity.errorPageView.setVisibility(View.GONE);
            activity.webView.reload();
        }
    }
}

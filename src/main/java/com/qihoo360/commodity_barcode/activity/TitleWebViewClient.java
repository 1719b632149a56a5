/*
 * Drives the titled browser's page lifecycle on top of CallbackWebViewClient, which receives the
 * error callback. Page start shows the progress bar and page finish hides it, each after the base
 * class has run. When the activity's finishOnBack is set, each URL passed to
 * shouldOverrideUrlLoading is first turned into a click-tracking URL. If one results, a GET for it
 * is queued on the shared HTTP queue, with listeners that discard the reply and log failures.
 * Whether the navigation is overridden is still decided by the base class.
 */
package com.qihoo360.commodity_barcode.activity;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.android.volley.Request;
import com.qihoo360.commodity_barcode.config.UrlHelper;
import com.qihoo360.commodity_barcode.decode.Logger;
import com.qihoo360.commodity_barcode.http.MSearchStringRequest;
import com.qihoo360.commodity_barcode.manger.HttpManager;
import com.qihoo360.commodity_barcode.view.webview.client.CallbackWebViewClient;
import com.qihoo360.commodity_barcode.view.webview.client.ErrorCallback;

final class TitleWebViewClient extends CallbackWebViewClient {

    final BrowserActivityWithTitle activity;

    TitleWebViewClient(final BrowserActivityWithTitle activity, final ErrorCallback errorCallback) {
        super(errorCallback);
        this.activity = activity;
    }

    @Override
    public final void onPageFinished(final WebView view, final String url) {
        super.onPageFinished(view, url);
        activity.progressBar.setVisibility(View.GONE);
    }

    @Override
    public final void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        activity.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(final WebView view, final String url) {
        if (activity.finishOnBack) {
            final String clickTrackUrl = UrlHelper.getClickTrackUrl(url);
            Logger.error("count url : " + clickTrackUrl);
            // An empty or null tracking URL sends no request, but the navigation still goes
            // through the base class below.
            if (!TextUtils.isEmpty(clickTrackUrl)) {
                final MSearchStringRequest mSearchStringRequest =
                        new MSearchStringRequest(Request.Method.GET, clickTrackUrl,
                                new CountUrlSuccessListener(this),
                                new CountUrlErrorListener(this));
                HttpManager.getInstance().addToRequestQueue(mSearchStringRequest);
            }
        }
        return super.shouldOverrideUrlLoading(view, url);
    }
}

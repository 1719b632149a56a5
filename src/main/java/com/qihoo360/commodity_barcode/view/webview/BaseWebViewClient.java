/*
 * Logs the URL of every page load's start and finish to Logger.debug under the "webview" tag, then
 * lets WebViewClient's default handling run. Both hooks log before calling super, so the logging
 * adds to the default behaviour rather than replacing it.
 */
package com.qihoo360.commodity_barcode.view.webview;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.qihoo360.commodity_barcode.decode.Logger;

/**
 * WebViewClient 基类：记录页面的开始和结束。
 */
public class BaseWebViewClient extends WebViewClient {

    public BaseWebViewClient() {
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        Logger.debug("webview", "onPageStarted " + url);
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        Logger.debug("webview", "onPageFinished " + url);
        super.onPageFinished(view, url);
    }
}

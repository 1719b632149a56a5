/*
 * Copies page load progress onto the titled browser's progress bar, then lets JsWebChromeClient
 * run its own progress handling. The bar is updated before the base class sees the new value.
 */
package com.qihoo360.commodity_barcode.activity;

import android.webkit.WebView;

import com.qihoo360.commodity_barcode.view.webview.JsWebChromeClient;

final class TitleWebChromeClient extends JsWebChromeClient {

    final BrowserActivityWithTitle activity;

    TitleWebChromeClient(final BrowserActivityWithTitle activity) {
        this.activity = activity;
    }

    @Override
    public final void onProgressChanged(final WebView webView, final int newProgress) {
        activity.progressBar.setProgress(newProgress);
        super.onProgressChanged(webView, newProgress);
    }
}

/*
 * When run, loads the URL held since construction into the fragment's web view, and does nothing
 * if the web view is null by then.
 */
package com.qihoo360.commodity_barcode.fragment;

final class WebLoadUrlRunnable implements Runnable {

    final WebviewFragment fragment;
    final String url;

    WebLoadUrlRunnable(WebviewFragment fragment, String url) {
        this.fragment = fragment;
        this.url = url;
    }

    @Override
    public final void run() {
        if (fragment.webView != null) {
            fragment.webView.loadUrl(url);
        }
    }
}

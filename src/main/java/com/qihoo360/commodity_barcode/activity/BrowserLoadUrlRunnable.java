/*
 * Loads the URL fixed at construction into the browser activity's web view when run, so the load
 * can happen later than construction.
 */
package com.qihoo360.commodity_barcode.activity;

final class BrowserLoadUrlRunnable implements Runnable {

    final BrowserActivity activity;
    final String url;

    BrowserLoadUrlRunnable(final BrowserActivity activity, final String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public final void run() {
        this.activity.webView.loadUrl(url);
    }
}

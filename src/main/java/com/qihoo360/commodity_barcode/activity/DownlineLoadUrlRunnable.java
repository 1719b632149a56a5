/*
 * Runs the downline activity's own loadUrl with the URL fixed at construction, so the load can be
 * posted and run later.
 */
package com.qihoo360.commodity_barcode.activity;

final class DownlineLoadUrlRunnable implements Runnable {

    final DownlineActivity activity;
    final String url;

    DownlineLoadUrlRunnable(final DownlineActivity activity, final String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public final void run() {
        activity.loadUrl(url);
    }
}

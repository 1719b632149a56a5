/*
 * Runs the draft activity's own loadUrl with the URL fixed at construction, so the load can be
 * posted and run later.
 */
package com.qihoo360.commodity_barcode.activity;

final class DraftLoadUrlRunnable implements Runnable {

    final DraftActivity activity;
    final String url;

    DraftLoadUrlRunnable(final DraftActivity activity, final String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public final void run() {
        activity.loadUrl(url);
    }
}

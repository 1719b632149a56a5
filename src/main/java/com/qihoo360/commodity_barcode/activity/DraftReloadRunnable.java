package com.qihoo360.commodity_barcode.activity;

final class DraftReloadRunnable implements Runnable {

    final DraftActivity activity;

    DraftReloadRunnable(final DraftActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // url is read when this runs, not when it is posted.
        this.activity.loadUrl(this.activity.url);
    }
}

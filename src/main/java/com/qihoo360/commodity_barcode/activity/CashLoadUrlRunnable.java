package com.qihoo360.commodity_barcode.activity;

import com.qihoo360.commodity_barcode.decode.Logger;

final class CashLoadUrlRunnable implements Runnable {

    final CashActivity activity;
    final String url;

    CashLoadUrlRunnable(final CashActivity activity, final String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public final void run() {
        // Logs the current url, which can differ from the url about to be loaded.
        Logger.debug("url=" + this.activity.url);
        activity.loadUrl(url);
    }
}

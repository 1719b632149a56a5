/*
 * Loads the scan page into Main's webviewFragment, taking the address from UrlHelper with the
 * application context.
 */
package com.qihoo360.commodity_barcode.activity;

import com.qihoo360.commodity_barcode.config.UrlHelper;

final class PriceTagLoadRunnable implements Runnable {

    final Main activity;

    PriceTagLoadRunnable(Main main) {
        activity = main;
    }

    @Override
    public final void run() {
        activity.webviewFragment.loadUrl(
                UrlHelper.getScanUrl(activity.getApplicationContext()));
    }
}

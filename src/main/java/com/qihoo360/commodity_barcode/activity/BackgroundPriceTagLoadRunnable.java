/*
 * Reloads Main's webviewFragment with the scan URL that UrlHelper builds from the application
 * context.
 */
package com.qihoo360.commodity_barcode.activity;

import com.qihoo360.commodity_barcode.config.UrlHelper;

/**
 * Does PriceTagLoadRunnable's load, but skips it if the money tab (MODE_SIKE) is current when this runs.
 */
final class BackgroundPriceTagLoadRunnable implements Runnable {

    final Main activity;

    BackgroundPriceTagLoadRunnable(Main main) {
        activity = main;
    }

    @Override
    public final void run() {
        // The tab is read when this runs, not when it is built, so a switch to MODE_SIKE in
        // between cancels the load.
        if (activity.currentTab != Main.MODE_SIKE) {
            activity.webviewFragment.loadUrl(
                    UrlHelper.getScanUrl(activity.getApplicationContext()));
        }
    }
}

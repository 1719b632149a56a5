package com.qihoo360.commodity_barcode.activity;

import com.qihoo360.commodity_barcode.config.UrlHelper;

/**
 * Does the same load, but skips it if tab 1 is current when this runs.
 */
final class DelayedPriceTagLoadRunnable implements Runnable {

    final Main activity;

    DelayedPriceTagLoadRunnable(Main main) {
        activity = main;
    }

    @Override
    public final void run() {
        if (activity.currentTab != Main.MODE_SIKE) {
            activity.webviewFragment.loadUrl(
                    UrlHelper.getScanUrl(activity.getApplicationContext()));
        }
    }
}

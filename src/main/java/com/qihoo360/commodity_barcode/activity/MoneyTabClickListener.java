/*
 * Forwards a click to Main.selectTab with MODE_SIKE, the tab that makes
 * BackgroundPriceTagLoadRunnable skip its load while it is current.
 */
package com.qihoo360.commodity_barcode.activity;

import android.view.View;

/**
 * Switches Main to tab 1 on click.
 */
final class MoneyTabClickListener implements View.OnClickListener {

    final Main activity;

    MoneyTabClickListener(Main main) {
        activity = main;
    }

    @Override
    public final void onClick(View view) {
        activity.selectTab(Main.MODE_SIKE);
    }
}

/*
 * Forwards a click on any view to Main.selectTab with MODE_HISTORY; the clicked view itself is
 * never read.
 */
package com.qihoo360.commodity_barcode.activity;

import android.view.View;

/**
 * Switches Main to tab 2 on click.
 */
final class HistoryTabClickListener implements View.OnClickListener {

    final Main activity;

    HistoryTabClickListener(Main main) {
        activity = main;
    }

    @Override
    public final void onClick(View view) {
        activity.selectTab(Main.MODE_HISTORY);
    }
}

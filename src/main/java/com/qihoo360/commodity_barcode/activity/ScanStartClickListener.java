/*
 * Click listener that opens the scanner through Main.openScanner.
 */
package com.qihoo360.commodity_barcode.activity;

import android.view.View;

final class ScanStartClickListener implements View.OnClickListener {

    final Main activity;

    ScanStartClickListener(Main main) {
        activity = main;
    }

    @Override
    public final void onClick(View view) {
        activity.openScanner();
    }
}

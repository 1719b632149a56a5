/*
 * Unlike ManualInputClickListener and ScanHistoryClickListener, sets no result code before
 * finishing MainActivity, so neither 102 nor 103 comes back.
 */
package com.qihoo360.commodity_barcode.activity;

import android.view.View;

/**
 * Closes the scan activity with no explicit result.
 */
final class ScanBackClickListener implements View.OnClickListener {
        final MainActivity mainActivity;
        ScanBackClickListener(MainActivity activity) { mainActivity = activity; }
        public final void onClick(View v) { mainActivity.finish(); }
    }

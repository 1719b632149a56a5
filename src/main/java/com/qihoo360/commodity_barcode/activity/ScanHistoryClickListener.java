/*
 * Ends MainActivity with a result code for Main, as ManualInputClickListener does, differing only
 * in the code.
 */
package com.qihoo360.commodity_barcode.activity;

import android.view.View;

final class ScanHistoryClickListener implements View.OnClickListener {
        final MainActivity mainActivity;
        ScanHistoryClickListener(MainActivity activity) { mainActivity = activity; }
        public final void onClick(View v) {
            // Result code 103 makes Main open the scan history.
            mainActivity.setResult(103);
            // setResult must precede finish for the code to be delivered.
            mainActivity.finish();
        }
    }

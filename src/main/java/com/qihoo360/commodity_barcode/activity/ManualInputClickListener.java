/*
 * Ends MainActivity with a result code that Main acts on.
 */
package com.qihoo360.commodity_barcode.activity;

import android.view.View;

final class ManualInputClickListener implements View.OnClickListener {
        final MainActivity mainActivity;
        ManualInputClickListener(MainActivity activity) { mainActivity = activity; }
        public final void onClick(View v) {
            // Result code 102 makes Main open the manual input.
            mainActivity.setResult(102);
            // setResult comes first because a result set after finishing is not delivered.
            mainActivity.finish();
        }
    }

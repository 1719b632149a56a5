package com.qihoo360.commodity_barcode.activity;

import android.view.View;

/**
 * Closes the scan activity with no explicit result.
 */
final class FinishClickListener3 implements View.OnClickListener {
        final MainActivity mainActivity;
        FinishClickListener3(MainActivity activity) { mainActivity = activity; }
        public final void onClick(View v) { mainActivity.finish(); }
    }

package com.qihoo360.commodity_barcode.activity;

import android.view.View;

final class CancelResultClickListener implements View.OnClickListener {
        final MainActivity mainActivity;
        CancelResultClickListener(MainActivity activity) { mainActivity = activity; }
        public final void onClick(View v) {
            // Result code 103 is the cancel outcome, as distinct from 101 and 102.
            mainActivity.setResult(103);
            mainActivity.finish();
        }
    }

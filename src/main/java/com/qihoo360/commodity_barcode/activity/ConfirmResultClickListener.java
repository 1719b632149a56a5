package com.qihoo360.commodity_barcode.activity;

import android.view.View;

final class ConfirmResultClickListener implements View.OnClickListener {
        final MainActivity mainActivity;
        ConfirmResultClickListener(MainActivity activity) { mainActivity = activity; }
        public final void onClick(View v) {
            // Result code 102 is the confirm outcome.
            mainActivity.setResult(102);
            mainActivity.finish();
        }
    }

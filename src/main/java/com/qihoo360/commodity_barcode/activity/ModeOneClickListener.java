package com.qihoo360.commodity_barcode.activity;

import android.view.View;

/**
 * Switches Main to tab 1 on click.
 */
final class ModeOneClickListener implements View.OnClickListener {

    final Main activity;

    ModeOneClickListener(Main main) {
        activity = main;
    }

    @Override
    public final void onClick(View view) {
        activity.selectTab(Main.MODE_SIKE);
    }
}

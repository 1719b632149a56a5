package com.qihoo360.commodity_barcode.activity;

import android.view.View;

/**
 * Switches Main to tab 2 on click.
 */
final class ModeTwoClickListener implements View.OnClickListener {

    final Main activity;

    ModeTwoClickListener(Main main) {
        activity = main;
    }

    @Override
    public final void onClick(View view) {
        activity.selectTab(Main.MODE_HISTORY);
    }
}

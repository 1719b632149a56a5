/*
 * Forwards a click on any view to Main.selectTab with MODE_PERSONAL; the clicked view itself is
 * never read.
 */
package com.qihoo360.commodity_barcode.activity;

import android.view.View;

/**
 * Switches Main to tab 3 on click.
 */
final class PersonalTabClickListener implements View.OnClickListener {

    final Main activity;

    PersonalTabClickListener(Main main) {
        activity = main;
    }

    @Override
    public final void onClick(View view) {
        activity.selectTab(Main.MODE_PERSONAL);
    }
}

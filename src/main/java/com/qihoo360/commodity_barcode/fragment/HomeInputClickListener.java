/*
 * Click handler for the home screen's manual-input entry: it checks that the fragment's activity
 * is alive, then asks the Main activity to open manual input.
 */
package com.qihoo360.commodity_barcode.fragment;

import android.view.View;

import com.qihoo360.commodity_barcode.activity.Main;

final class HomeInputClickListener implements View.OnClickListener {
    final HomeFragment fragment;

    HomeInputClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Does nothing once the activity is gone. The activity must be Main.
     */
    @Override
    public final void onClick(View view) {
        if (fragment.isActivityAlive() == true)
            ((Main) fragment.getActivity()).openManualInput();
    }
}

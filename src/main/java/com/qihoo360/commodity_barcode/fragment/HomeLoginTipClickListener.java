/*
 * Click handler for the home screen's login tip; it sends the user to the personal tab of the Main
 * activity and brings its bottom bar back into view, selecting the tab before showing the bar.
 */
package com.qihoo360.commodity_barcode.fragment;

import android.view.View;

import com.qihoo360.commodity_barcode.activity.Main;

final class HomeLoginTipClickListener implements View.OnClickListener {
    final HomeFragment fragment;

    HomeLoginTipClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Switches to the personal tab and shows the bottom bar, only while the activity is alive. The
     * activity must be Main.
     */
    @Override
    public final void onClick(View view) {
        if (fragment.isActivityAlive() == true) {
            ((Main) fragment.getActivity()).selectPersonalTab();
            ((Main) fragment.getActivity()).showBottomBar();
        }
    }
}

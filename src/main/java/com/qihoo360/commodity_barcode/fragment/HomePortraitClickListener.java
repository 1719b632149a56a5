/*
 * Click handler for the home portrait; it makes the same two Main calls as the login tip, personal
 * tab first and then the bottom bar, both guarded by isActivityAlive.
 */
package com.qihoo360.commodity_barcode.fragment;

import android.view.View;

import com.qihoo360.commodity_barcode.activity.Main;

final class HomePortraitClickListener implements View.OnClickListener {
    final HomeFragment fragment;

    HomePortraitClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Switches to the personal tab and shows the bottom bar. Ignored once the activity is gone.
     */
    @Override
    public final void onClick(View view) {
        if (fragment.isActivityAlive() == true) {
            ((Main) fragment.getActivity()).selectPersonalTab();
            ((Main) fragment.getActivity()).showBottomBar();
        }

    }
}

/*
 * Click handler for the home screen's invite-share control, bound to one HomeFragment when it is
 * built.
 */
package com.qihoo360.commodity_barcode.fragment;

import android.view.View;

final class HomeShareClickListener implements View.OnClickListener {
    final HomeFragment fragment;

    HomeShareClickListener(HomeFragment homeFragment) {
        this.fragment = homeFragment;
    }

    /**
     * Delegates to HomeFragment's static handler, passing the fragment explicitly.
     */
    public final void onClick(View v) {
        HomeFragment.shareInvite(this.fragment);
    }
}

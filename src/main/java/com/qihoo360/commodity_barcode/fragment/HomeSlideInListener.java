/*
 * When the home slide-in animation ends, opens the scanner in the Main activity, with the window
 * transition turned off by passing zero to overridePendingTransition. If the activity is no longer
 * alive, nothing happens.
 */
package com.qihoo360.commodity_barcode.fragment;

import android.view.animation.Animation;

import com.qihoo360.commodity_barcode.activity.Main;

final class HomeSlideInListener implements Animation.AnimationListener {
    final HomeFragment fragment;

    HomeSlideInListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        if (fragment.isActivityAlive()) {
            ((Main) fragment.getActivity()).openScanner();
            fragment.getActivity().overridePendingTransition(0, 0);
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {

    }

    @Override
    public final void onAnimationStart(Animation animation) {

    }
}

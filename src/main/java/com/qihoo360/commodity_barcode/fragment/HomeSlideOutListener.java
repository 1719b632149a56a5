/*
 * When the slide-out animation ends, shows the scan logo again, resets the fragment's breathe-up
 * and zoomed state and restarts the breathing animation, returning the button to its idle look.
 */
package com.qihoo360.commodity_barcode.fragment;

import android.view.View;
import android.view.animation.Animation;

final class HomeSlideOutListener implements Animation.AnimationListener {
    final HomeFragment fragment;

    HomeSlideOutListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        fragment.scanLogoLayout.setVisibility(View.VISIBLE);
        HomeFragment.resetBreatheUp(fragment);
        HomeFragment.resetScanZoomed(fragment);
        fragment.startBreathing();
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {

    }

    @Override
    public final void onAnimationStart(Animation animation) {

    }
}

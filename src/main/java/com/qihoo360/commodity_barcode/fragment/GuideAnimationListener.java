/*
 * Reacts to the second guide page's animation: when it starts, the lower layout switches to the
 * scanning picture, and when it ends, message 0 is posted to the fragment's handler 200 ms later.
 */
package com.qihoo360.commodity_barcode.fragment;

import android.view.animation.Animation;

import com.qihoo360.commodity_barcode.R;

final class GuideAnimationListener implements Animation.AnimationListener {
    final GuideSecondFragment fragment;

    GuideAnimationListener(GuideSecondFragment guideFragment) {
        this.fragment = guideFragment;
    }

    public final void onAnimationEnd(Animation animation) {
        this.fragment.handler.sendEmptyMessageDelayed(0, 200);
    }

    public final void onAnimationRepeat(Animation animation) {

    }

    public final void onAnimationStart(Animation animation) {
        this.fragment.belowLayout.setBackgroundResource(R.drawable.guide_scanning_below);
    }
}

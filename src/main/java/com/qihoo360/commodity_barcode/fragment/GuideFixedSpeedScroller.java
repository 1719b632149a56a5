/*
 * Scroller for the first guide page's pager that runs every scroll for its own duration instead of
 * the one asked for: 5000 ms until setShortDuration lowers it to 500 ms.
 */
package com.qihoo360.commodity_barcode.fragment;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

final class GuideFixedSpeedScroller extends Scroller {
    private int duration = 5000;
    final GuideFirstFragment fragment;

    public GuideFixedSpeedScroller(GuideFirstFragment guideFragment, Context context, Interpolator interpolator) {
        super(context, interpolator);
        this.fragment = guideFragment;
    }

    /**
     * The requested duration is dropped, so pager calls that pass their own time still take the
     * fixed duration.
     */
    public final void startScroll(int startX, int startY, int dx, int dy, int requestedDuration) {
        super.startScroll(startX, startY, dx, dy, this.duration);
    }

    public final void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, this.duration);
    }

    public final void setShortDuration() {
        this.duration = 500;
    }
}

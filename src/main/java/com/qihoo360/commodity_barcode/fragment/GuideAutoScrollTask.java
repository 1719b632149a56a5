/*
 * Timer task that, on each tick of the guide timer, posts a GuideAutoAdvanceRunnable to the view
 * pager so the page change runs on the UI thread.
 */
package com.qihoo360.commodity_barcode.fragment;

import java.util.TimerTask;

final class GuideAutoScrollTask extends TimerTask {

    final GuideTouchListener listener;

    GuideAutoScrollTask(GuideTouchListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    public final void run() {
        listener.fragment.viewPager.post(new GuideAutoAdvanceRunnable(this));
    }
}

/*
 * Timer task bound to one GuideFirstFragment. Each time it runs, it hands a new
 * GuideAutoAdvanceTaskRunnable, built around this task, to that fragment's viewPager, which then
 * runs the page change.
 */
package com.qihoo360.commodity_barcode.fragment;

import java.util.TimerTask;

final class GuideResumeAutoScrollTask extends TimerTask {
    final GuideFirstFragment fragment;

    GuideResumeAutoScrollTask(GuideFirstFragment guideFragment) {
        this.fragment = guideFragment;
    }

    /**
     * TimerTask runs off the UI thread, so the page change is posted to the pager's thread.
     */
    public final void run() {
        this.fragment.viewPager.post(new GuideAutoAdvanceTaskRunnable(this));
    }
}

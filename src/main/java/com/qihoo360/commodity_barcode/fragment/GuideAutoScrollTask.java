package com.qihoo360.commodity_barcode.fragment;

import java.util.TimerTask;

final class GuideAutoScrollTask extends TimerTask {

    final GuideTouchListener task;

    GuideAutoScrollTask(GuideTouchListener task) {
        super();
        this.task = task;
    }

    @Override
    public final void run() {
        // This runs on the Timer thread, so the page advance is posted to the pager's UI thread.
        task.fragment.viewPager.post(new GuideAutoAdvanceRunnable(this));
    }
}

/*
 * Held by a guide auto-scroll task and reaches the fragment through that task's listener, keeping
 * the fragment's currentPage field and the view pager's shown item in step.
 */
package com.qihoo360.commodity_barcode.fragment;

/**
 * Moves the guide pager forward one page per call, cycling 0, 1, 2, then back to 0.
 */
final class GuideAutoAdvanceRunnable implements Runnable {
    final GuideAutoScrollTask task;

    GuideAutoAdvanceRunnable(GuideAutoScrollTask task) {
        this.task = task;
    }

    public final void run() {
        if (this.task.listener.fragment.currentPage == 2) {
            this.task.listener.fragment.currentPage = 0;
            this.task.listener.fragment.viewPager.setCurrentItem(this.task.listener.fragment.currentPage);
            return;
        }
        // Increments currentPage in place and passes the new value, so 1 becomes 2 and page 2 is
        // shown; the field and the pager move to the same page.
        this.task.listener.fragment.viewPager.setCurrentItem(this.task.listener.fragment.currentPage = this.task.listener.fragment.currentPage + 1);
    }
}

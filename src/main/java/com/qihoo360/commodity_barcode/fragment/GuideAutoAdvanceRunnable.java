package com.qihoo360.commodity_barcode.fragment;

/**
 * Moves the guide pager forward one page per call, cycling 0, 1, 2, then back to 0.
 */
final class GuideAutoAdvanceRunnable implements Runnable {
    final GuideAutoScrollTask guideFragment;

    GuideAutoAdvanceRunnable(GuideAutoScrollTask task) {
        this.guideFragment = task;
    }

    public final void run() {
        if (this.guideFragment.task.fragment.currentPage == 2) {
            this.guideFragment.task.fragment.currentPage = 0;
            this.guideFragment.task.fragment.viewPager.setCurrentItem(this.guideFragment.task.fragment.currentPage);
            return;
        }
        // The stored page is incremented first and that new value is passed, so the field and the
        // pager always match.
        this.guideFragment.task.fragment.viewPager.setCurrentItem(this.guideFragment.task.fragment.currentPage = this.guideFragment.task.fragment.currentPage + 1);
    }
}

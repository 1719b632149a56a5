package com.qihoo360.commodity_barcode.fragment;

final class GuideAutoAdvanceTaskRunnable implements Runnable {
    final GuideResumeAutoScrollTask task;

    GuideAutoAdvanceTaskRunnable(GuideResumeAutoScrollTask task) {
        this.task = task;
    }

    /**
     * Same cycle as GuideAutoAdvanceRunnable, for the task scheduled on resume: the last page (2) wraps
     * to 0, otherwise add one.
     */
    public final void run() {
        if (this.task.fragment.currentPage == 2) {
            this.task.fragment.currentPage = 0;
            this.task.fragment.viewPager.setCurrentItem(this.task.fragment.currentPage);
            return;
        }
        this.task.fragment.viewPager.setCurrentItem(this.task.fragment.currentPage = this.task.fragment.currentPage + 1);
    }
}

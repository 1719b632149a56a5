/*
 * Clears the flag before calling updateData, so the refresh and anything it triggers already see
 * needsResumeRefresh as false.
 */
package com.qihoo360.commodity_barcode.activity;

/**
 * Clears Main's needsResumeRefresh flag and runs the refresh it stood for.
 */
final class ResumeRefreshTask implements Runnable {
        final Main activity;
        ResumeRefreshTask(Main activity) { this.activity = activity; }
        public final void run() { activity.needsResumeRefresh = false; activity.updateData(); }
    }

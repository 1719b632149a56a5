/*
 * Runnable that, when run, asks the main activity to show its camera preview, passing true.
 */
package com.qihoo360.commodity_barcode.activity;

final class ActivityRefreshTask implements Runnable {
        final MainActivity activity;
        ActivityRefreshTask(MainActivity activity) { this.activity = activity; }
        public final void run() { activity.showPreview(true); }
    }

/*
 * Puts the MODE_HISTORY tab switch in Runnable form so it can be queued; selectTab is called on
 * the held Main only when run.
 */
package com.qihoo360.commodity_barcode.activity;

/**
 * Switches Main to tab 2 when run, the same tab as HistoryTabClickListener.
 */
final class HistoryTabRunnable implements Runnable {

    final Main activity;

    HistoryTabRunnable(Main main) {
        activity = main;
    }

    @Override
    public final void run() {
        activity.selectTab(Main.MODE_HISTORY);
    }
}

package com.qihoo360.commodity_barcode.activity;

/**
 * Switches Main to tab 2 when run, the same tab as ModeTwoClickListener.
 */
final class ScanModeRunnable implements Runnable {

    final Main activity;

    ScanModeRunnable(Main main) {
        activity = main;
    }

    @Override
    public final void run() {
        activity.selectTab(Main.MODE_HISTORY);
    }
}

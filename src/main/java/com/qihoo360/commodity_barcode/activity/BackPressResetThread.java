/*
 * Runs the pause on its own thread so the UI never blocks. The catch takes any Throwable, so a
 * failure inside resetBackPressCount is dropped as silently as an interrupt.
 */
package com.qihoo360.commodity_barcode.activity;

/**
 * Waits 2000 ms off the UI thread, then notifies Main. If the wait is interrupted, the notice is
 * skipped.
 */
final class BackPressResetThread extends Thread {

    final Main activity;

    BackPressResetThread(Main main) {
        activity = main;
    }

    @Override
    public final void run() {
        try {
            sleep(2000L);
            Main.resetBackPressCount(activity);
        } catch (Throwable e) {
        }
    }
}

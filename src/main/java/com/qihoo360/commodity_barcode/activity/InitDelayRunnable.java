/*
 * Starts Main's deferred startup by scheduling the event-bus post after one second and the
 * open-count report after two.
 */
package com.qihoo360.commodity_barcode.activity;

import android.os.Handler;

final class InitDelayRunnable implements Runnable {

    final Main activity;

    InitDelayRunnable(Main main) {
        activity = main;
    }

    @Override
    public final void run() {
        // A new Handler binds to the calling thread's Looper, so this must run on a looper thread.
        // Both delays count from this call.
        Handler handler = new Handler();
        handler.postDelayed(new EventBusInitRunnable(this), 1000L);
        handler.postDelayed(new OpenCountReportRunnable(this), 2000L);
    }
}

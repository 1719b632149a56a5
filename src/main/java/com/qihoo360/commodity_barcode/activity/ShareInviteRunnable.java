/*
 * Wraps the invite share for a BrowserActivityWithTitle as a Runnable; the activity is fixed at
 * construction and handed over unchanged whenever it runs.
 */
package com.qihoo360.commodity_barcode.activity;

import com.qihoo360.commodity_barcode.application.MyApplication;

final class ShareInviteRunnable implements Runnable {

    final BrowserActivityWithTitle activity;

    ShareInviteRunnable(final BrowserActivityWithTitle activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Calls the application singleton's shareInvite, passing this activity.
        MyApplication.getInstance().shareInvite(activity);
    }
}

/*
 * Runs when a NetworkCheckDialog closes. It resets the static state that NetworkCheckDialog shares
 * across instances, then reaches through ScanResultCallback to its activity's handler.
 */
package com.qihoo360.commodity_barcode.activity;

import android.content.DialogInterface;

/**
 * On any dismiss, clears the dialog's shown flag, records the time and restarts the delayed retry.
 */
final class SaveHistoryDismissListener implements DialogInterface.OnDismissListener {
        final ScanResultCallback owner;
        SaveHistoryDismissListener(ScanResultCallback owner) { this.owner = owner; }
        public final void onDismiss(DialogInterface dialog) {
            // Both fields are static, so this reset affects every dialog instance. lastShownTime
            // gets the dismissal moment in epoch milliseconds, not the moment of showing.
            com.qihoo360.commodity_barcode.view.dialog.NetworkCheckDialog.shown = false;
            com.qihoo360.commodity_barcode.view.dialog.NetworkCheckDialog.lastShownTime = System.currentTimeMillis();
            // Scanning resumes 1500 ms after the dialog closes, with any earlier post replaced.
            owner.activity.handler.removeCallbacks(owner.activity.pendingRunnable);
            owner.activity.handler.postDelayed(owner.activity.pendingRunnable, 1500L);
        }
    }

/*
 * Runs when the scan screen's network-check dialog is dismissed. It clears the static shown flag,
 * records the dismissal time, cancels the activity's pending retryTask on its handler, and
 * finishes the activity.
 */
package com.qihoo360.commodity_barcode.activity;

import android.content.DialogInterface;

import com.qihoo360.commodity_barcode.view.dialog.NetworkCheckDialog;

final class ScanDialogDismissListener implements DialogInterface.OnDismissListener {

    final LightScanActivity activity;

    ScanDialogDismissListener(final LightScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(final DialogInterface dialogInterface) {
        NetworkCheckDialog.shown = false;
        NetworkCheckDialog.lastShownTime = System.currentTimeMillis();
        // Removing retryTask before finish keeps a queued retry from running after the screen
        // closes.
        this.activity.handler.removeCallbacks(this.activity.retryTask);
        this.activity.finish();
    }
}

/*
 * Dismiss listener for scanner dialogs. However the dialog closes, it clears NetworkCheckDialog's
 * static shown flag, records the dismissal time and reschedules the activity's retryTask.
 */
package com.qihoo360.commodity_barcode.activity;

import android.content.DialogInterface;

import com.qihoo360.commodity_barcode.view.dialog.NetworkCheckDialog;

final class DialogResetDismissListener implements DialogInterface.OnDismissListener {

    final BarcodeScanCallback callback;

    DialogResetDismissListener(BarcodeScanCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        NetworkCheckDialog.shown = false;
        NetworkCheckDialog.lastShownTime = System.currentTimeMillis();
        // Removing pending posts first means the handler holds at most one retryTask, so repeated
        // dismissals don't stack retries. The task runs 1800 ms later.
        callback.activity.handler.removeCallbacks(callback.activity.retryTask);
        callback.activity.handler.postDelayed(callback.activity.retryTask, 1800L);
    }
}

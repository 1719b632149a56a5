/*
 * Cancel action for the no-barcode dialog shown while cropping. It closes the dialog and then ends
 * the scanning activity.
 */
package com.qihoo360.commodity_barcode.activity;

import android.view.View;

import com.qihoo360.commodity_barcode.view.dialog.NetworkCheckDialog;

final class FinishDialogClickListener implements View.OnClickListener {

    final BarcodeScanCallback callback;

    final NetworkCheckDialog dialog;

    FinishDialogClickListener(BarcodeScanCallback callback, NetworkCheckDialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Dismissing still fires the attached dismiss listener, which queues retryTask, even
        // though the activity is finished right after.
        dialog.dismiss();
        callback.activity.finish();

    }
}

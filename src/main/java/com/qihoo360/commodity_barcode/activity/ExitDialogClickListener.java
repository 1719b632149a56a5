/*
 * Cancel action for the scanner's no-network dialog. It closes the dialog and then finishes the
 * scanning activity.
 */
package com.qihoo360.commodity_barcode.activity;

import android.view.View;

import com.qihoo360.commodity_barcode.view.dialog.NetworkCheckDialog;

final class ExitDialogClickListener implements View.OnClickListener {

    final BarcodeScanCallback callback;

    final NetworkCheckDialog dialog;

    ExitDialogClickListener(BarcodeScanCallback callback, NetworkCheckDialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Dismissing first fires the dialog's dismiss listener and detaches it before the activity
        // ends.
        dialog.dismiss();
        callback.activity.finish();

    }
}

/*
 * Dismisses the scan screen's network-check dialog when its close control is clicked, doing
 * exactly what the cancel and OK listeners do.
 */
package com.qihoo360.commodity_barcode.activity;

import android.view.View;

import com.qihoo360.commodity_barcode.view.dialog.NetworkCheckDialog;

final class ScanDialogCloseClickListener implements View.OnClickListener {

    final LightScanActivity activity;
    final NetworkCheckDialog dialog;

    ScanDialogCloseClickListener(final LightScanActivity activity,
            final NetworkCheckDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View view) {
        dialog.dismiss();
    }
}

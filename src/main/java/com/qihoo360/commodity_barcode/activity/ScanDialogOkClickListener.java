/*
 * Dismisses the scan screen's network-check dialog when its OK control is clicked, doing exactly
 * what the cancel and close listeners do.
 */
package com.qihoo360.commodity_barcode.activity;

import android.view.View;

import com.qihoo360.commodity_barcode.view.dialog.NetworkCheckDialog;

final class ScanDialogOkClickListener implements View.OnClickListener {

    final LightScanActivity activity;
    final NetworkCheckDialog dialog;

    ScanDialogOkClickListener(final LightScanActivity activity,
            final NetworkCheckDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View view) {
        dialog.dismiss();
    }
}

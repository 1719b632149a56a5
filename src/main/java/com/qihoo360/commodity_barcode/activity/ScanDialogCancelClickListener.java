/*
 * Dismisses the scan screen's network-check dialog when its cancel control is clicked. Unlike
 * DialogCloseClickListener, it leaves the shared shown flag untouched.
 */
package com.qihoo360.commodity_barcode.activity;

import android.view.View;

import com.qihoo360.commodity_barcode.view.dialog.NetworkCheckDialog;

final class ScanDialogCancelClickListener implements View.OnClickListener {

    final LightScanActivity activity;
    final NetworkCheckDialog dialog;

    ScanDialogCancelClickListener(final LightScanActivity activity,
            final NetworkCheckDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View view) {
        dialog.dismiss();
    }
}

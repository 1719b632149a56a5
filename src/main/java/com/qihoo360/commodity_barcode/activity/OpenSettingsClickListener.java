/*
 * OK action of the no-network dialog. It opens the system settings screen, then closes the dialog.
 */
package com.qihoo360.commodity_barcode.activity;

import android.content.Intent;
import android.view.View;

import com.qihoo360.commodity_barcode.view.dialog.NetworkCheckDialog;

final class OpenSettingsClickListener implements View.OnClickListener {

    final BarcodeScanCallback callback;

    final NetworkCheckDialog dialog;

    OpenSettingsClickListener(BarcodeScanCallback callback, NetworkCheckDialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // startActivity can throw, for example ActivityNotFoundException when nothing handles the
        // action. The error is ignored so the dialog is still dismissed.
        try {
            // android.settings.SETTINGS is the value of Settings.ACTION_SETTINGS.
            Intent intent = new Intent("android.settings.SETTINGS");
            callback.activity.startActivity(intent);
        } catch (Exception e) {

        }
        dialog.dismiss();
    }
}

/*
 * Cancel button of the network-check dialog on the settings screen. It resets the static
 * NetworkCheckDialog.shown flag to false, then dismisses this dialog instance.
 */
package com.qihoo360.commodity_barcode.activity;

import android.view.View;

import com.qihoo360.commodity_barcode.view.dialog.NetworkCheckDialog;

final class CancelDialogClickListener implements View.OnClickListener
{
    final SettingActivity activity;
    final NetworkCheckDialog dialog;

    CancelDialogClickListener(SettingActivity settingactivity, NetworkCheckDialog networkcheckdialog)
    {
        activity = settingactivity;
        dialog = networkcheckdialog;
    }

    @Override
    public final void onClick(View view)
    {
        NetworkCheckDialog.shown = false;
        dialog.dismiss();
    }
}

/*
 * Closes a network-check dialog. It clears the static NetworkCheckDialog.shown flag, which all
 * such dialogs share, before dismissing this one.
 */
package com.qihoo360.commodity_barcode.activity;

import android.view.View;

import com.qihoo360.commodity_barcode.view.dialog.NetworkCheckDialog;

final class DialogCloseClickListener implements View.OnClickListener {

    final BaseActivity activity;
    final NetworkCheckDialog dialog;

    DialogCloseClickListener(final BaseActivity activity, final NetworkCheckDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View view) {
        NetworkCheckDialog.shown = false;
        this.dialog.dismiss();
    }
}

/*
 * Button listener for a LoginActivity dialog. A click closes that dialog and leaves the activity
 * itself open.
 */
package com.qihoo360.commodity_barcode.activity;

import android.app.Dialog;
import android.view.View;

final class DialogDismissClickListener implements View.OnClickListener {

    final LoginActivity activity;

    final Dialog dialog;

    DialogDismissClickListener(LoginActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}

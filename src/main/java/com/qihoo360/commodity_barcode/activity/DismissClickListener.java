/*
 * Click handler for the upload screen that only closes the UpdateDialog it was given. The activity
 * itself stays open.
 */
package com.qihoo360.commodity_barcode.activity;

import android.view.View;

import com.qihoo360.commodity_barcode.update.UpdateDialog;

final class DismissClickListener implements View.OnClickListener
{
    final UploadActivity activity;
    final UpdateDialog dialog;

    DismissClickListener(UploadActivity uploadactivity, UpdateDialog updatedialog)
    {
        activity = uploadactivity;
        dialog = updatedialog;
    }

    @Override
    public final void onClick(View view)
    {
        dialog.dismiss();
    }
}

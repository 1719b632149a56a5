/*
 * Dialog button handler on the upload screen. It closes the dialog, then opens AlbumActivity for a
 * result, passing the base number and resume flag it was built with as extras. The result comes
 * back under the activity's pickRequestCode.
 */
package com.qihoo360.commodity_barcode.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

final class AlbumOpenClickListener implements View.OnClickListener
{
    final UploadActivity activity;
    final int baseNumber;
    final AlertDialog dialog;
    final boolean resume;

    AlbumOpenClickListener(UploadActivity uploadactivity, AlertDialog alertdialog, int i, boolean flag)
    {
        activity = uploadactivity;
        dialog = alertdialog;
        baseNumber = i;
        resume = flag;
    }

    @Override
    public final void onClick(View view)
    {
        // The dialog is closed before the album opens, so it is gone when the user returns.
        dialog.dismiss();
        Intent intent = new Intent(activity.getApplicationContext(), AlbumActivity.class);
        intent.putExtra("base_number", baseNumber);
        intent.putExtra("resume", resume);
        activity.startActivityForResult(intent, activity.pickRequestCode);
    }
}

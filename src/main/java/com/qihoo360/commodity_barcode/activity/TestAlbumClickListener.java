/*
 * Dialog button handler on the test upload screen. It closes the dialog and opens AlbumActivity
 * for a result under the activity's requestAlbum code. Unlike AlbumOpenClickListener, resume is
 * always true, and only the base number comes from the caller.
 */
package com.qihoo360.commodity_barcode.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

final class TestAlbumClickListener implements View.OnClickListener
{
    final UploadActivityTest activity;
    final int baseNumber;
    final AlertDialog dialog;

    TestAlbumClickListener(UploadActivityTest uploadactivitytest, AlertDialog alertdialog, int i)
    {
        activity = uploadactivitytest;
        dialog = alertdialog;
        baseNumber = i;
    }

    @Override
    public final void onClick(View view)
    {
        dialog.dismiss();
        Intent intent = new Intent(activity.getApplicationContext(), AlbumActivity.class);
        intent.putExtra("base_number", baseNumber);
        intent.putExtra("resume", true);
        activity.startActivityForResult(intent, activity.requestAlbum);
    }
}

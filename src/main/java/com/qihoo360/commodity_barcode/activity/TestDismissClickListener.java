/*
 * Click handler that closes the Dialog it was given. Unlike DismissClickListener, it takes any
 * Dialog and belongs to UploadActivityTest.
 */
package com.qihoo360.commodity_barcode.activity;

import android.app.Dialog;
import android.view.View;

final class TestDismissClickListener implements View.OnClickListener
{
    final UploadActivityTest activity;
    final Dialog dialog;

    TestDismissClickListener(UploadActivityTest uploadactivitytest, Dialog dialog1)
    {
        activity = uploadactivitytest;
        dialog = dialog1;
    }

    @Override
    public final void onClick(View view)
    {
        dialog.dismiss();
    }
}

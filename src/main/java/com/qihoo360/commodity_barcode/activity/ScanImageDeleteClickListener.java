/*
 * Dialog button handler on the upload screen. It closes the UpdateDialog, deletes the scanned
 * price-ticket image if a path is recorded and the file exists, and finishes UploadActivity in
 * every case.
 */
package com.qihoo360.commodity_barcode.activity;

import android.text.TextUtils;
import android.view.View;

import com.qihoo360.commodity_barcode.update.UpdateDialog;
import com.qihoo360.commodity_barcode.decode.Logger;

import java.io.File;

final class ScanImageDeleteClickListener implements View.OnClickListener
{
    final UploadActivity activity;
    final UpdateDialog dialog;

    ScanImageDeleteClickListener(UploadActivity uploadactivity, UpdateDialog updatedialog)
    {
        activity = uploadactivity;
        dialog = updatedialog;
    }

    @Override
    public final void onClick(View view)
    {
        dialog.dismiss();
        if (!TextUtils.isEmpty(activity.priceTicket))
        {
            Logger.logInfo("need delete scan image!!!");
            activity.priceTicket = activity.priceTicket.replaceAll("file://", "");
            File file = new File(activity.priceTicket);
            if (file.exists())
            {
                Logger.logInfo("delete scan image!!!");
                file.delete();
            }
        }
        activity.finish();
    }
}

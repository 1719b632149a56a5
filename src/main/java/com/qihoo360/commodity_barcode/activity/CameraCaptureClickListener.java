/*
 * Dialog button handler that launches the system camera for a result, with the photo sent to a
 * timestamp-named JPEG in a fixed folder on external storage. The target URI is stored on
 * UploadActivity, and the request uses its captureRequestCode. The dialog is dismissed whatever
 * happens.
 */
package com.qihoo360.commodity_barcode.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import com.qihoo360.commodity_barcode.decode.Logger;
import com.qihoo360.commodity_barcode.decode.StorageUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;

final class CameraCaptureClickListener implements View.OnClickListener
{
    final UploadActivity activity;
    final AlertDialog dialog;

    CameraCaptureClickListener(UploadActivity uploadactivity, AlertDialog alertdialog)
    {
        activity = uploadactivity;
        dialog = alertdialog;
    }

    @Override
    public final void onClick(View view)
    {
        try
        {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Without external storage the camera is not launched, but the dialog is still
            // dismissed below.
            if (StorageUtils.isExternalStorageAvailable())
            {
                File dir = new File(Environment.getExternalStorageDirectory(), "mashangmai/user");
                // mkdirs creates any missing parent folders. It returns false when the folder
                // already exists, and that result is ignored.
                dir.mkdirs();
                Calendar calendar = Calendar.getInstance();
                // Names resolve to the second, so two captures within one second map to the same
                // file. The delete below removes the older one first.
                SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
                File file = new File(dir, simpledateformat.format(calendar.getTime()) + ".jpg");
                if (file.exists())
                {
                    file.delete();
                }
                // cameraUri is kept on the activity so the result handler can locate the photo.
                // The camera writes there through the EXTRA_OUTPUT extra.
                activity.cameraUri = Uri.fromFile(file);
                Logger.logTagged("sam lee2", file.toString());
                intent.putExtra(MediaStore.EXTRA_OUTPUT, activity.cameraUri);
                activity.startActivityForResult(intent, activity.captureRequestCode);
            }
        }
        catch (Throwable throwable) { }
        // Any throwable in the try, such as no app handling the capture intent, is ignored, so
        // this dismiss always runs.
        dialog.dismiss();
    }
}

/*
 * Background thread that compresses the image at the given path into a cached thumbnail. When that
 * yields a path, it posts the original and the thumbnail to the UI thread through
 * ScanImageUiRunnable. It then copies the original with FileCopyUtils, whether or not compression
 * succeeded.
 */
package com.qihoo360.commodity_barcode.activity;

import android.text.TextUtils;

import com.qihoo360.commodity_barcode.decode.FileCopyUtils;

final class ScanImageThread extends Thread
{
    final UploadActivity activity;
    final String path;

    ScanImageThread(UploadActivity uploadactivity, String s)
    {
        activity = uploadactivity;
        path = s;
    }

    @Override
    public final void run()
    {
        if (!TextUtils.isEmpty(path))
        {
            String thumbPath = UploadActivity.compressToCache(path);
            if (!TextUtils.isEmpty(thumbPath))
            {
                activity.runOnUiThread(new ScanImageUiRunnable(this, thumbPath));
            }
            FileCopyUtils.copy(path);
        }
    }
}

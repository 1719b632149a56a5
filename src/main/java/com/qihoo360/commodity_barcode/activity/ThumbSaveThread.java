/*
 * Keeps the slow image work for UploadActivity off the UI thread. compressToCache makes a cached
 * copy, ThumbSaveUiRunnable adds both paths to the page, and FileCopyUtils.copy runs last on this
 * thread.
 */
package com.qihoo360.commodity_barcode.activity;

import android.text.TextUtils;

import com.qihoo360.commodity_barcode.decode.FileCopyUtils;

/**
 * Same flow as ScanImageThread: compress in the background, post to the UI thread, then copy the
 * original.
 */
final class ThumbSaveThread extends Thread
{
    final UploadActivity activity;
    final String path;

    ThumbSaveThread(UploadActivity uploadactivity, String s)
    {
        activity = uploadactivity;
        path = s;
    }

    @Override
    public final void run()
    {
        // An empty path does nothing. An empty compressed result skips the page update but still
        // copies.
        if (!TextUtils.isEmpty(path))
        {
            String thumbPath = UploadActivity.compressToCache(path);
            if (!TextUtils.isEmpty(thumbPath))
            {
                // The page update is only queued here, so it may run before or after the copy
                // below.
                activity.runOnUiThread(new ThumbSaveUiRunnable(this, thumbPath));
            }
            FileCopyUtils.copy(path);
        }
    }
}

/*
 * Background thread that reads the path of the activity's captureUri, posts it to the UI thread
 * for display, and then copies the file with FileCopyUtils. A null path skips both steps.
 */
package com.qihoo360.commodity_barcode.activity;

import com.qihoo360.commodity_barcode.decode.FileCopyUtils;

final class TestImageThread extends Thread
{
    final UploadActivityTest activity;

    TestImageThread(UploadActivityTest uploadactivitytest)
    {
        activity = uploadactivitytest;
    }

    @Override
    public final void run()
    {
        String s = activity.captureUri.getPath();
        if (s != null)
        {
            activity.runOnUiThread(new TestImageUiRunnable(this, s));
            FileCopyUtils.copy(s);
        }
    }
}

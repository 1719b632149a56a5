package com.qihoo360.commodity_barcode.activity;

final class UploadReloadRunnable implements Runnable
{
    final UploadActivity activity;
    final String uriPath;

    UploadReloadRunnable(UploadActivity uploadactivity, String s)
    {
        activity = uploadactivity;
        uriPath = s;
    }

    @Override
    public final void run()
    {
        // Same null guard as UploadRefreshRunnable, but only the camera path call runs; the path
        // lists are not passed.
        if (activity.webView != null)
        {
            UploadActivity.saveThumbImg(activity, uriPath);
        }
    }
}

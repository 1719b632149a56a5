package com.qihoo360.commodity_barcode.activity;

final class UploadReloadRunnable implements Runnable
{
    final UploadActivity activity;
    final String url;

    UploadReloadRunnable(UploadActivity uploadactivity, String s)
    {
        activity = uploadactivity;
        url = s;
    }

    @Override
    public final void run()
    {
        // Same null guard as UploadRefreshRunnable, but only the URL call runs; the path lists are
        // not passed.
        if (activity.webView != null)
        {
            UploadActivity.saveThumbImg(activity, url);
        }
    }
}

package com.qihoo360.commodity_barcode.activity;

final class UploadRefreshRunnable implements Runnable
{
    final UploadActivity activity;
    final String uriPath;

    UploadRefreshRunnable(UploadActivity uploadactivity, String s)
    {
        activity = uploadactivity;
        uriPath = s;
    }

    @Override
    public final void run()
    {
        // Does nothing once webView is null. Otherwise the path lists are applied first, then the
        // camera path.
        if (activity.webView != null)
        {
            UploadActivity.restoreImagesToPage(activity, activity.imgPaths, activity.thumbPaths);
            UploadActivity.saveThumbImg(activity, uriPath);
        }
    }
}

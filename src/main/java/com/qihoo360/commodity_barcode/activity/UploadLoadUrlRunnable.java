/*
 * Defers a call to UploadActivity.loadUrl with a fixed URL until run is invoked, for example when
 * posted to a handler.
 */
package com.qihoo360.commodity_barcode.activity;

final class UploadLoadUrlRunnable implements Runnable
{
    final UploadActivity activity;
    final String url;

    UploadLoadUrlRunnable(UploadActivity uploadactivity, String s)
    {
        activity = uploadactivity;
        url = s;
    }

    @Override
    public final void run()
    {
        activity.loadUrl(url);
    }
}

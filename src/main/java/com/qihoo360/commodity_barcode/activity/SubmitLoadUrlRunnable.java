/*
 * Defers a call to SubmitActivity.loadUrl with a fixed URL until run is invoked, for example by a
 * handler post.
 */
package com.qihoo360.commodity_barcode.activity;

final class SubmitLoadUrlRunnable implements Runnable
{
    final SubmitActivity activity;
    final String url;

    SubmitLoadUrlRunnable(SubmitActivity submitactivity, String s)
    {
        activity = submitactivity;
        url = s;
    }

    @Override
    public final void run()
    {
        activity.loadUrl(url);
    }
}

/*
 * Logs the url through Logger and then loads it into the activity's webView; logging comes first,
 * so the line appears even if loading throws.
 */
package com.qihoo360.commodity_barcode.activity;

import com.qihoo360.commodity_barcode.decode.Logger;

final class SimpleBrowserLoadUrlRunnable implements Runnable
{
    /**
     * The activity that supplies both the url and the webView.
     */
    final SimpleBrowserActivity activity;

    SimpleBrowserLoadUrlRunnable(SimpleBrowserActivity simplebrowseractivity)
    {
        activity = simplebrowseractivity;
    }

    @Override
    public final void run()
    {
        // activity.url is read when this runs, not when the runnable was built, so any change made
        // before then is what loads.
        Logger.log("load url: " + activity.url);
        activity.webView.loadUrl(activity.url);
    }
}

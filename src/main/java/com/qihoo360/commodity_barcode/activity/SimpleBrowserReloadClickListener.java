/*
 * Retries a page after an error: with a connection it hides errorPage and asks the webView to
 * reload what it last loaded.
 */
package com.qihoo360.commodity_barcode.activity;

import android.view.View;

import com.qihoo360.commodity_barcode.decode.NetworkUtils;

final class SimpleBrowserReloadClickListener implements View.OnClickListener
{
    final SimpleBrowserActivity activity;

    SimpleBrowserReloadClickListener(SimpleBrowserActivity simplebrowseractivity)
    {
        activity = simplebrowseractivity;
    }

    @Override
    public final void onClick(View view)
    {
        // With no connection the click does nothing, and the error page stays visible.
        if (NetworkUtils.isNetworkConnected(activity.getApplicationContext()))
        {
            // errorPage is hidden before the reload starts, and nothing here shows it again if
            // that reload fails too.
            activity.errorPage.setVisibility(View.GONE);
            activity.webView.reload();
        }
    }
}

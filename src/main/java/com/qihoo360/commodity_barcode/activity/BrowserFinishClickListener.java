/*
 * Click handler that finishes the SimpleBrowserActivity it holds, returning to the screen beneath
 * it in the task.
 */
package com.qihoo360.commodity_barcode.activity;

import android.view.View;

final class BrowserFinishClickListener implements View.OnClickListener
{
    final SimpleBrowserActivity activity;

    BrowserFinishClickListener(SimpleBrowserActivity simplebrowseractivity)
    {
        activity = simplebrowseractivity;
    }

    @Override
    public final void onClick(View view)
    {
        activity.finish();
    }
}

/*
 * Connects a click to UploadActivityTest.showUploadTips, always passing true regardless of which
 * view was clicked.
 */
package com.qihoo360.commodity_barcode.activity;

import android.view.View;

final class TestTipsClickListener implements View.OnClickListener
{
    /**
     * Fixed at construction, so the listener stays tied to one activity instance.
     */
    final UploadActivityTest activity;

    TestTipsClickListener(UploadActivityTest uploadactivitytest)
    {
        activity = uploadactivitytest;
    }

    @Override
    public final void onClick(View view)
    {
        // Shows the upload tips again; the clicked view is ignored.
        activity.showUploadTips(true);
    }
}

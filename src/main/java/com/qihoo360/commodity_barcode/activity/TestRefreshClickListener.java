package com.qihoo360.commodity_barcode.activity;

import android.view.View;

final class TestRefreshClickListener implements View.OnClickListener
{
    final UploadActivityTest activity;

    TestRefreshClickListener(UploadActivityTest uploadactivitytest)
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

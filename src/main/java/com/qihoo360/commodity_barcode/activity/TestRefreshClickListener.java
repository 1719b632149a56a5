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
        // Delegates to access$3200 with the activity; the clicked view is ignored.
        UploadActivityTest.access$3200(activity);
    }
}

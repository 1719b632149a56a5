/*
 * Click handler that calls UploadActivityTest.onBackPressed, so the activity's own back handling
 * runs instead of a plain finish.
 */
package com.qihoo360.commodity_barcode.activity;

import android.view.View;

final class TestBackClickListener implements View.OnClickListener
{
    final UploadActivityTest activity;

    TestBackClickListener(UploadActivityTest uploadactivitytest)
    {
        activity = uploadactivitytest;
    }

    @Override
    public final void onClick(View view)
    {
        activity.onBackPressed();
    }
}

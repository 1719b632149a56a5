/*
 * Click handler that calls UploadActivity.onBackPressed, so the activity's own back handling runs
 * rather than a direct finish.
 */
package com.qihoo360.commodity_barcode.activity;

import android.view.View;

final class UploadBackClickListener implements View.OnClickListener
{
    final UploadActivity activity;

    UploadBackClickListener(UploadActivity uploadactivity)
    {
        activity = uploadactivity;
    }

    @Override
    public final void onClick(View view)
    {
        activity.onBackPressed();
    }
}

/*
 * Click handler that finishes the SettingActivity it holds. No result is set here, unlike the
 * logout path, which sets RESULT_OK.
 */
package com.qihoo360.commodity_barcode.activity;

import android.view.View;

final class SettingFinishClickListener implements View.OnClickListener
{
    final SettingActivity activity;

    SettingFinishClickListener(SettingActivity settingactivity)
    {
        activity = settingactivity;
    }

    @Override
    public final void onClick(View view)
    {
        activity.finish();
    }
}

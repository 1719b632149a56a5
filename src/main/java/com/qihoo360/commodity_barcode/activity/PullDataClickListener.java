/*
 * Settings click handler that asks the PullDataManager singleton to pull data. It passes false and
 * SettingActivity's fully qualified class name.
 */
package com.qihoo360.commodity_barcode.activity;

import android.view.View;

import com.qihoo360.commodity_barcode.update.PullDataManager;

final class PullDataClickListener implements View.OnClickListener
{
    final SettingActivity activity;

    PullDataClickListener(SettingActivity settingactivity)
    {
        activity = settingactivity;
    }

    @Override
    public final void onClick(View view)
    {
        PullDataManager.getInstance().pullData(false, SettingActivity.class.getName());
    }
}

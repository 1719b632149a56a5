package com.qihoo360.commodity_barcode.activity;

import android.view.View;

import com.qihoo360.commodity_barcode.application.MyApplication;

/**
 * The click calls MyApplication.shareInvite with the settings activity.
 */
final class ClearCacheClickListener implements View.OnClickListener
{
    final SettingActivity activity;

    ClearCacheClickListener(SettingActivity settingactivity)
    {
        activity = settingactivity;
    }

    @Override
    public final void onClick(View view)
    {
        // The returned instance is unused; shareInvite is called statically.
        MyApplication.getInstance();
        MyApplication.shareInvite(activity);
    }
}

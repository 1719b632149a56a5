/*
 * Gives the settings screen the invite share by passing its SettingActivity to the static
 * MyApplication.shareInvite, a same-named call to the one ShareInviteRunnable makes from a browser
 * activity.
 */
package com.qihoo360.commodity_barcode.activity;

import android.view.View;

import com.qihoo360.commodity_barcode.application.MyApplication;

/**
 * The click calls MyApplication.shareInvite with the settings activity.
 */
final class ShareInviteClickListener implements View.OnClickListener
{
    final SettingActivity activity;

    ShareInviteClickListener(SettingActivity settingactivity)
    {
        activity = settingactivity;
    }

    @Override
    public final void onClick(View view)
    {
        MyApplication.shareInvite(activity);
    }
}

/*
 * Starts a dial intent from SettingActivity with a fixed tel: URI.
 */
package com.qihoo360.commodity_barcode.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * 客服电话：打开拨号界面并填好号码。
 */
final class PhoneClickListener implements View.OnClickListener
{
    final SettingActivity activity;

    PhoneClickListener(SettingActivity settingactivity)
    {
        activity = settingactivity;
    }

    @Override
    public final void onClick(View view)
    {
        // ACTION_DIAL only prefills the dialer, so no call permission is needed and the user still
        // places the call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:010-00000000"));
        activity.startActivity(intent);
    }
}

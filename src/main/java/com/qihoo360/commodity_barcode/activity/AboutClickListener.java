/*
 * Click handler for the settings screen that opens AboutActivity, building the intent from the
 * application context and starting it from the owning SettingActivity.
 */
package com.qihoo360.commodity_barcode.activity;

import android.content.Intent;
import android.view.View;

final class AboutClickListener implements View.OnClickListener
{
    final SettingActivity activity;

    AboutClickListener(SettingActivity settingactivity)
    {
        activity = settingactivity;
    }

    @Override
    public final void onClick(View view)
    {
        Intent intent = new Intent(activity.getApplicationContext(), com.qihoo360.commodity_barcode.activity.AboutActivity.class);
        activity.startActivity(intent);
    }
}

/*
 * Settings click handler that opens the in-app SimpleBrowserActivity. It passes the URL from
 * UrlHelper.getInfoUrl and a fixed title string as the url and title extras, and starts the
 * browser from the settings activity.
 */
package com.qihoo360.commodity_barcode.activity;

import android.content.Intent;
import android.view.View;

import com.qihoo360.commodity_barcode.config.UrlHelper;

final class FeedbackClickListener implements View.OnClickListener
{
    final SettingActivity activity;

    FeedbackClickListener(SettingActivity settingactivity)
    {
        activity = settingactivity;
    }

    @Override
    public final void onClick(View view)
    {
        Intent intent = new Intent(activity.getApplicationContext(), com.qihoo360.commodity_barcode.activity.SimpleBrowserActivity.class);
        intent.putExtra("url", UrlHelper.getInfoUrl());
        intent.putExtra("title", "\u610F\u89C1\u53CD\u9988");
        activity.startActivity(intent);
    }
}

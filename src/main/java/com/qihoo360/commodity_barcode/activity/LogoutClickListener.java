/*
 * Settings click handler that asks for confirmation in an AlertDialog before logging out. The
 * positive button hands off to LogoutConfirmListener, which reaches the activity through this
 * listener's activity field. The negative button just closes the dialog.
 */
package com.qihoo360.commodity_barcode.activity;

import android.view.View;

import com.qihoo360.commodity_barcode.decode.Logger;

final class LogoutClickListener implements View.OnClickListener
{
    final SettingActivity activity;

    LogoutClickListener(SettingActivity settingactivity)
    {
        activity = settingactivity;
    }

    @Override
    public final void onClick(View view)
    {
        try
        {
            (new android.app.AlertDialog.Builder(activity)).setTitle("\u64CD\u4F5C\u786E\u8BA4").setMessage("\u786E\u8BA4\u9000\u51FA\uFF1F").setPositiveButton("\u786E\u5B9A", new com.qihoo360.commodity_barcode.activity.LogoutConfirmListener(this)).setNegativeButton("\u53D6\u6D88", null).create().show();
        }
        catch (Exception exception) {
            Logger.logException(exception);
        }
    }
}

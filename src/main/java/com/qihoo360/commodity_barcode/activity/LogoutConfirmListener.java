/*
 * Positive-button handler of the logout confirmation. It clears login state in several stores:
 * WebView cookies, stored user info, the settings screen's web data, the cached nickname and the
 * avatar. Only then does it finish the settings activity.
 */
package com.qihoo360.commodity_barcode.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.webkit.CookieManager;

import com.qihoo360.commodity_barcode.application.MyApplication;
import com.qihoo360.commodity_barcode.manger.PreferenceStore;
import com.qihoo360.commodity_barcode.oauthlogin.AvatarHelper;
import com.qihoo360.commodity_barcode.oauthlogin.NickNameUtils;

final class LogoutConfirmListener implements DialogInterface.OnClickListener
{
    final LogoutClickListener owner;

    LogoutConfirmListener(LogoutClickListener logoutclicklistener)
    {
        owner = logoutclicklistener;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        // This clears every WebView cookie in the app, not only those of the signed-in account.
        CookieManager.getInstance().removeAllCookie();
        PreferenceStore.clearUserInfo();
        PreferenceStore.getInstance().setUserInfo("");
        SettingActivity.clearWebData(owner.activity);
        NickNameUtils.clearNickName(MyApplication.getInstance());
        AvatarHelper.resetAvatar(MyApplication.getInstance());
        // RESULT_OK lets the caller tell that a logout happened.
        owner.activity.setResult(Activity.RESULT_OK);
        owner.activity.finish();
    }
}

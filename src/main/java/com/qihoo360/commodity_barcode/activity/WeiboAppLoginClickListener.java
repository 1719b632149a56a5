/*
 * Picks the Weibo login path: WBLoginWebActivity or WeiboLoginHelper's login.
 */
package com.qihoo360.commodity_barcode.activity;

import android.content.Intent;
import android.view.View;

import com.qihoo360.commodity_barcode.oauthlogin.WBLoginWebActivity;
import com.qihoo360.commodity_barcode.oauthlogin.WeiboLoginHelper;

final class WeiboAppLoginClickListener implements View.OnClickListener {

    final LoginActivity activity;

    WeiboAppLoginClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Web login is used only when weiboApi exists and the app is missing or reports support
        // below 10355, for example 10350. A null weiboApi goes straight to the helper.
        if (null != activity.weiboApi
                && (!activity.weiboApi.isWeiboAppInstalled() || activity.weiboApi.getWeiboAppSupportAPI() < 10355)) {
            Intent intent = new Intent(activity, WBLoginWebActivity.class);
            activity.startActivity(intent);
        } else {
            new WeiboLoginHelper().login(activity);
        }
    }
}

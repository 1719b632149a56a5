/*
 * Starts a WeChat login for LoginActivity through WeChatLoginHelper and reacts only to a false
 * return; nothing here handles a true one.
 */
package com.qihoo360.commodity_barcode.activity;

import android.view.View;

import com.qihoo360.commodity_barcode.decode.ToastUtils;
import com.qihoo360.commodity_barcode.oauthlogin.WeChatLoginHelper;

final class WeixinLoginClickListener implements View.OnClickListener {

    final LoginActivity activity;

    WeixinLoginClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Any false return from the helper is reported as WeChat not being installed.
        boolean status = WeChatLoginHelper.loginWithWeChat(activity);
        if (!status) {
            // The message is a literal, not a string resource, so it is the same in every locale.
            ToastUtils.showToast(activity, "没有安装微信");
        }
    }
}

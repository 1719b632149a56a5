/*
 * Implements LoginCallback for LoginActivity; both outcomes act only on that activity, one showing
 * a message and the other finishing it.
 */
package com.qihoo360.commodity_barcode.activity;

import com.qihoo360.commodity_barcode.R;
import com.qihoo360.commodity_barcode.decode.ToastUtils;
import com.qihoo360.commodity_barcode.oauthlogin.LoginCallback;

/**
 * A failure shows a toast from string resources and stays on screen. Success closes the login
 * activity without a toast.
 */
final class WeiboWebLoginCallback implements LoginCallback {

    final LoginActivity activity;

    WeiboWebLoginCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure() {
        // The text comes from R.string.login_fail, so it follows the device language when
        // translated resources exist.
        ToastUtils.showToast(activity, activity.getResources().getString(R.string.login_fail));
    }

    @Override
    public void onSuccess() {
        activity.finish();
    }
}

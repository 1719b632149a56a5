/*
 * Reports a login outcome with a long toast. Success also finishes LoginActivity, while failure
 * leaves it open for another attempt.
 */
package com.qihoo360.commodity_barcode.activity;

import android.widget.Toast;

import com.qihoo360.commodity_barcode.oauthlogin.LoginCallback;

final class ToastLoginCallback implements LoginCallback {

    final LoginActivity activity;

    ToastLoginCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure() {
        Toast.makeText(activity, "登录失败", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onSuccess() {
        Toast.makeText(activity, "登录成功", Toast.LENGTH_LONG).show();
        activity.finish();
    }
}

/*
 * Reports the server login that follows a Weibo authorization. Failure shows the login-failed
 * string resource; success shows a toast and posts a LoginEvent on the app event bus.
 */
package com.qihoo360.commodity_barcode.oauthlogin;

import com.qihoo360.commodity_barcode.R;
import com.qihoo360.commodity_barcode.event.LoginEvent;
import com.qihoo360.commodity_barcode.manger.QEventBus;
import com.qihoo360.commodity_barcode.decode.Logger;
import com.qihoo360.commodity_barcode.decode.ToastUtils;

final class WeiboLoginCallback implements LoginCallback {

    final WeiboAuthHandler authListener;

    WeiboLoginCallback(WeiboAuthHandler  _authListener){
        authListener = _authListener;
    }

    @Override
    public final void onFailure() {
        Logger.info("WB SSO LOGIN---------------onFail");
        ToastUtils.showToastRes(authListener.activity,R.string.login_fail);
    }

    @Override
    public final void onSuccess() {
        Logger.info("WB SSO LOGIN---------------onSuccess");
        ToastUtils.showToast(authListener.activity,"授权成功");
        QEventBus.getEventBus().post(new LoginEvent());
    }
}

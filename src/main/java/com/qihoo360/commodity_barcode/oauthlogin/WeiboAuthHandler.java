/*
 * Receives the Weibo SDK's authorization result. A valid access token is stored on the helper and
 * exchanged for a server login through LoginClient, whose result goes to WeiboLoginCallback. An
 * invalid session, a cancel or an SDK exception only shows a toast.
 */
package com.qihoo360.commodity_barcode.oauthlogin;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.qihoo360.commodity_barcode.decode.Logger;
import com.qihoo360.commodity_barcode.decode.ToastUtils;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

final class WeiboAuthHandler implements WeiboAuthListener {

    /**
     * Used for toasts here and in WeiboLoginCallback.
     */
    Activity activity;
    final WeiboLoginHelper helper;
    public WeiboAuthHandler(WeiboLoginHelper wbhelper,Activity _activity){
       helper =  wbhelper;
       activity = _activity;
    }

    @Override
    public final void onComplete(Bundle bundle) {
        Logger.info("WB SSO LOGIN---------------onComplete");
        // Storing the token on the helper keeps it available from WeiboLoginHelper after this
        // call.
        helper.accessToken = Oauth2AccessToken.parseAccessToken(bundle);
        if (helper.accessToken.isSessionValid()) {
            LoginClient client = new LoginClient();
            // A valid Weibo token is exchanged for a login on the app's own server. The type
            // argument 2 is passed as is.
            client.loginWithPlatformToken(helper.accessToken.getToken(), LoginPlatform.WB,2,new WeiboLoginCallback(this));
        } else {
            // Without a valid session the bundle may still carry a code, which is added to the
            // failure toast.
            String code = bundle.getString("code");
            String message = "授权失败";
            if (!TextUtils.isEmpty(code)) {
                message = message + " \nObtained the code: " + code;
            }else{
                message = message + " ";
            }
            ToastUtils.showToast(activity,message);
        }
    }

    @Override
    final public void onCancel() {
        ToastUtils.showToast(activity,"取消授权");
    }

    @Override
    final public void onWeiboException(WeiboException e) {
        Logger.info("Auth exception : " + e.getMessage());
        ToastUtils.showToast(activity,"Auth exception : " + e.getMessage());
    }
}

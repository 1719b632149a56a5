/*
 * Starts Weibo SSO authorization for an activity using the app key, redirect URL and scopes, and
 * hands the result to a WeiboAuthHandler bound to this helper.
 */
package com.qihoo360.commodity_barcode.oauthlogin;

import android.app.Activity;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

public final class WeiboLoginHelper {
    private AuthInfo authInfo;

    /**
     * Static, and each login call replaces it.
     */
    public  static SsoHandler ssoHandler;

     Oauth2AccessToken accessToken;

    public final void login(Activity activity) {
        // 创建授权认证信息
        authInfo = new AuthInfo(activity, "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html",
                "follow_app_official_microblog,invitation_writestatuses_to_me_read");
        ssoHandler = new SsoHandler(activity, authInfo);
        ssoHandler.authorize(new WeiboAuthHandler(this,activity));
    }
}

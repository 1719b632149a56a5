/*
 * Starts WeChat login by registering the app with the SDK and sending an authorization request
 * with the snsapi_userinfo scope. It returns false if registration fails, otherwise the result of
 * sendReq.
 */
package com.qihoo360.commodity_barcode.oauthlogin;

import android.content.Context;

import com.qihoo360.commodity_barcode.decode.Logger;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信认证管理
 */

public final class WeChatLoginHelper {
    /**
     * Replaced by each call to loginWithWeChat.
     */
    private static IWXAPI wxApi;

    public static boolean loginWithWeChat(Context context){
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "mashangmai_wx_login";
        wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WEIXIN_APP_ID");
        if (!wxApi.registerApp("YOUR_WEIXIN_APP_ID")) {
            Logger.info("registerApp failed!!!");
            return false;
        } else {
            boolean ret = wxApi.sendReq(req);
            Logger.info("sendReq : " + ret);
            return ret;
        }
    }
}

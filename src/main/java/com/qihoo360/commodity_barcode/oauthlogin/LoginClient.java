/*
 * Starts server logins through HttpManager's request queue, either with a third-party platform
 * token or with a qid and token sent as a cookie. Each call stores its LoginCallback in the shared
 * callback field before queuing, so a second call on the same client replaces the first call's
 * callback. The request and its listeners all receive this client.
 */
package com.qihoo360.commodity_barcode.oauthlogin;

import com.qihoo360.commodity_barcode.config.UrlHelper;
import com.qihoo360.commodity_barcode.manger.HttpManager;
import com.qihoo360.commodity_barcode.decode.Logger;

/**
 * 负责直接调用完成登录功能
 */

public final class LoginClient {

    /**
     * The status value "0" that counts as success, matching the status checked elsewhere in this
     * package.
     */
    protected static final Object successCode = "0";

     /**
      * Set by each login call before its request is queued.
      */
     LoginCallback callback;

    /**
     * 从cookie串中取出msm_token的值，没有则返回空串
     */
    static String parseMsmToken(String cookies) {
        // cookies must be non-null. Spaces around the semicolons are dropped, so both
        // "msm_token=abc;b=2" and "a=1; msm_token=abc" give "abc".
        String[] parts = cookies.split("\\s*;\\s*");
        for (int i = 0; i < parts.length; i++) {
            if (parts[i].startsWith("msm_token=")) {
                Logger.info("msm_token found");
                return parts[i].replace("msm_token=", "");
            }
        }
        // When no part matches, including for an empty cookie string, the result is the empty
        // string.
        return "";
    }

    public final void loginWithPlatformToken(String ptoken,LoginPlatform platform,int type,LoginCallback call) {
        callback = call;
        // The platform is sent by its enum name and type as a decimal string.
        String url = UrlHelper.getRegUrl(ptoken,platform.name(),String.valueOf(type));
        CookieTokenRequest req = new CookieTokenRequest(this,
                url,
                new TransmitListener(this),
                new TransmitErrorListener(this));
        HttpManager.getInstance().addToRequestQueue(req);
    }


    public final void loginWithQihooToken(String qid,String token,LoginCallback call) {
        callback = call;
        // The token and type are passed empty because the credentials travel in the cookie
        // instead.
        String url = UrlHelper.getRegUrl("",LoginPlatform.QH.name(),"");
        StringBuffer cookie = new StringBuffer();
        // Builds the cookie text in the form "Q=<qid>;T=<token>".
        cookie.append("Q=").append(qid).append(";").append("T=").append(token);
        CookieRequest req = new CookieRequest(this,
                url,
                new SimpleTransmitListener(this),
                new SimpleErrorListener(this), cookie.toString());
        HttpManager.getInstance().addToRequestQueue(req);
    }
}

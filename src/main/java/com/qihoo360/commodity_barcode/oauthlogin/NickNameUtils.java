/*
 * Keeps the user's nickname in the nick_name_dir preferences, with a flag that tells whether it
 * has reached the server. getNickName prefers the stored name over the one in UserManager.
 * uploadNickName sends that name as a URL-encoded GET parameter with the WebView cookies, but only
 * while the flag is false, and NickNameTransmitResponse sets the flag on success.
 */
package com.qihoo360.commodity_barcode.oauthlogin;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.android.volley.Request;
import com.qihoo360.commodity_barcode.config.UrlHelper;
import com.qihoo360.commodity_barcode.http.MSearchStringRequest;
import com.qihoo360.commodity_barcode.manger.HttpManager;
import com.qihoo360.commodity_barcode.manger.UserManager;
import com.qihoo360.commodity_barcode.decode.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 昵称工具类
 */
public final class NickNameUtils {
    /***
     * 清除已有昵称
     */
    public static void clearNickName(Context context) {
        if(context != null){
            // Setting the flag to true as well means the now-empty name is not uploaded.
            context.getSharedPreferences("nick_name_dir", Context.MODE_PRIVATE).edit().putString("NICK_NAME","").apply();
            context.getSharedPreferences("nick_name_dir", Context.MODE_PRIVATE).edit().putBoolean("nick_name_transmit_success", true).apply();
        }
    }

    /***
     * 获取昵称
     * 优先取本地保存的昵称，没有则取UserManager中的昵称
     */
    public static String getNickName(Context context){
        if(context == null)
            return "";
        String nick = context.getSharedPreferences("nick_name_dir", Context.MODE_PRIVATE).getString("NICK_NAME","");
        // An empty stored name, e.g. after clearNickName, falls back to UserManager's nickname.
        if(TextUtils.isEmpty(nick)) {
            UserManager um = UserManager.getInstance();
            nick = um.getNickname();
        }
        return nick;
    }

    /***
     * 上传昵称
     * 已上传成功则不再上传
     */
    public static void uploadNickName(Context context){
        boolean transmitSuccess = false;
        // With a null context the flag reads as false, so an upload is still attempted.
        if(context != null)
            transmitSuccess = context.getSharedPreferences("nick_name_dir", Context.MODE_PRIVATE).getBoolean("nick_name_transmit_success",false);
        if(transmitSuccess){
            //已经上传过了
            return;
        }else{
            MSearchStringRequest _nickNamereq = null;
            String nickname = getNickName(context);
            CookieManager cm = CookieManager.getInstance();
            String cookie = cm.getCookie(UrlHelper.baseUrl);
            try {
                // URLEncoder turns spaces into '+' and non-ASCII characters into %XX bytes of
                // their UTF-8 form, e.g. "a b" becomes "a+b".
                nickname = URLEncoder.encode(nickname,"UTF-8");
            }catch ( UnsupportedEncodingException e){
                Logger.info(e.toString());
            }
            String url = UrlHelper.getChangeNicknameUrl(nickname);
            _nickNamereq = new MSearchStringRequest(Request.Method.GET, url,
                    new NickNameTransmitResponse(context), new NickNameTransmitError());
            _nickNamereq.addheader("Cookie", cookie);
            // The log shows only whether a cookie exists, never its value.
            Logger.info("NickNameTransform:Coookie", cookie == null ? "null" : "***");
            HttpManager.getInstance().addToRequestQueue(_nickNamereq);
        }
    }
}

/*
 * Receives the raw reply of the multipart avatar upload. When the status is "0" and the data holds
 * an image URL, it URL-encodes that URL and queues a GET through HttpManager to the address built
 * by UrlHelper.getChangeUserPicUrl, sending the WebView cookies for the base URL;
 * AvatarTransmitResponse and AvatarTransmitError handle that second reply. Parse errors are logged
 * and reported through CrashHandler with the raw body, and upload failures are only logged.
 */
package com.qihoo360.commodity_barcode.oauthlogin;

import android.webkit.CookieManager;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.qihoo360.commodity_barcode.bean.UploadAvatarSuccessJsonBean;
import com.qihoo360.commodity_barcode.config.UrlHelper;
import com.qihoo360.commodity_barcode.http.MSearchStringRequest;
import com.qihoo360.commodity_barcode.manger.HttpManager;
import com.qihoo360.commodity_barcode.decode.CrashHandler;
import com.qihoo360.commodity_barcode.decode.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

final class AvatarUploadCallback implements UploadCallback {
    @Override
    final public void onSuccess(String response) {
        Logger.info(response);
        UploadAvatarSuccessJsonBean bean = null;
        try {
            // Either parse exception is reported together with the raw response and ends the
            // method, so no follow-up request is sent.
            bean = new Gson()
                    .fromJson(response, new AvatarUploadTypeToken(this).getType());
        }catch(JsonSyntaxException e){
            Logger.error(e);
            CrashHandler.getInstance().sendException("sendException JsonSyntaxException AvatarTransform-transmit-onSuccess:", response);
            return;
        }catch(IllegalStateException  ille){
            Logger.error(ille);
            CrashHandler.getInstance().sendException("sendException IllegalStateException AvatarTransform-transmit-onSuccess:", response);
            return;
        }

        // A blank body parses to null without an exception and is dropped too.
        if (bean != null && bean.getStatus() != null && bean.getStatus().equals("0")) {
            if (bean.getData() != null && bean.getData().getImg() != null) {
                String imgUrl = bean.getData().getImg();
                MSearchStringRequest _request = null;
                CookieManager cm = CookieManager.getInstance();
                String cookie = cm.getCookie(UrlHelper.baseUrl);
                try {
                    // Encoding makes the image URL fit in a query string, e.g. ':' becomes %3A and
                    // '/' becomes %2F. Java always supports UTF-8, so the empty catch is not
                    // reached.
                    imgUrl = URLEncoder.encode(imgUrl,"UTF-8");
                }catch(UnsupportedEncodingException e){
                }
                String url = UrlHelper.getChangeUserPicUrl(imgUrl);
                _request = new MSearchStringRequest(Request.Method.GET,url,new AvatarTransmitResponse(),new AvatarTransmitError());
                _request.addheader("Cookie", cookie);
                // The log shows only whether a cookie exists, never its value.
                Logger.info("deliveryAvatarImgUrl2Server:Coookie", cookie == null ? "null" : "***");
                HttpManager.getInstance().addToRequestQueue(_request);
            }
        }
    }

    /**
     * Failures are only logged; no retry or user message happens here.
     */
    @Override
    final public void onFailure(String msg) {
        Logger.info(msg);
    }

}

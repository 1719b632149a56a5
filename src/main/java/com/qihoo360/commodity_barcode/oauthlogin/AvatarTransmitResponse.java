/*
 * Handles the server's reply to the request that sends the uploaded avatar's URL. The body is
 * parsed as JSON into a status bean, and only a status of "0" sets avatar_transmit_success in the
 * avatar preferences.
 */
package com.qihoo360.commodity_barcode.oauthlogin;

import android.content.Context;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.qihoo360.commodity_barcode.application.MyApplication;
import com.qihoo360.commodity_barcode.bean.TransformNickNameSuccessJsonBean;
import com.qihoo360.commodity_barcode.decode.Logger;

final class AvatarTransmitResponse implements Response.Listener{
    @Override
    final public void onResponse(Object response) {
        // The cast relies on the request delivering the body as a String.
        String tempResponse = (String)response;
        Logger.warn("deliveryAvatarImgUrl2Server:onResponse" + tempResponse);
        TransformNickNameSuccessJsonBean bean = null;
        // A body that is not JSON, or is empty, leaves the flag unchanged, so the avatar is sent
        // again later.
        try {
            bean = new Gson()
                    .fromJson(tempResponse, new AvatarTransmitTypeToken(this).getType());
        }catch(JsonSyntaxException e){
        }
        if (bean != null && bean.getStatus() != null && bean.getStatus().equals("0")) {
            Context context = MyApplication.getInstance();
            if (context != null) {
                // apply() writes asynchronously. CropConfirmListener sets this flag back to false
                // each time a new avatar is saved.
                context.getSharedPreferences("avatar", Context.MODE_PRIVATE).edit().putBoolean("avatar_transmit_success", true).apply();
            }
        }
    }
}

/*
 * Parses the server's reply to the nickname change request. On a status of "0" it sets
 * nick_name_transmit_success in the nick_name_dir preferences, which stops
 * NickNameUtils.uploadNickName from sending again. Malformed replies are logged and reported
 * through CrashHandler with the raw body.
 */
package com.qihoo360.commodity_barcode.oauthlogin;

import android.content.Context;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.qihoo360.commodity_barcode.bean.TransformNickNameSuccessJsonBean;
import com.qihoo360.commodity_barcode.decode.CrashHandler;
import com.qihoo360.commodity_barcode.decode.Logger;

final class NickNameTransmitResponse implements Response.Listener{

    /**
     * May be null; then a success reply is parsed but not recorded.
     */
    final Context context;

    NickNameTransmitResponse(Context _context){
        context = _context;
    }
    @Override
    final public void onResponse(Object response) {
        // The cast relies on the request delivering the body as a String.
        String tempResponse = (String)response;
        Logger.warn("NickNameTransform:onResponse" + tempResponse);
        try {
            TransformNickNameSuccessJsonBean bean = new Gson()
                    .fromJson(tempResponse, new NickNameTypeToken(this).getType());
            if (bean != null && bean.getStatus() != null && bean.getStatus().equals("0")) {
                if (context != null) {
                    context.getSharedPreferences("nick_name_dir", Context.MODE_PRIVATE).edit().putBoolean("nick_name_transmit_success", true).apply();
                }
            }
        }catch(JsonSyntaxException e){
            Logger.error(e);
            CrashHandler.getInstance().sendException("sendException JsonSyntaxException NickNameTransform-transmit-onResponse:", tempResponse);
        }catch(IllegalStateException  ille){
            Logger.error(ille);
            CrashHandler.getInstance().sendException("sendException IllegalStateException NickNameTransform-transmit-onResponse:", tempResponse);
        }
    }
}

/*
 * Gson type token whose subclass captures TransformNickNameSuccessJsonBean as the target type when
 * avatar-transmit replies are parsed.
 */
package com.qihoo360.commodity_barcode.oauthlogin;

import com.google.gson.reflect.TypeToken;
import com.qihoo360.commodity_barcode.bean.TransformNickNameSuccessJsonBean;

final class AvatarTransmitTypeToken extends TypeToken<TransformNickNameSuccessJsonBean> {

    final AvatarTransmitResponse response;

    AvatarTransmitTypeToken(AvatarTransmitResponse _response){
        response = _response;
    }
}

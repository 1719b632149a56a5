/*
 * Gson type token whose subclass captures TransformNickNameSuccessJsonBean as the target type when
 * nickname replies are parsed.
 */
package com.qihoo360.commodity_barcode.oauthlogin;

import com.google.gson.reflect.TypeToken;
import com.qihoo360.commodity_barcode.bean.TransformNickNameSuccessJsonBean;

final class NickNameTypeToken extends TypeToken<TransformNickNameSuccessJsonBean> {
    final NickNameTransmitResponse response;

    NickNameTypeToken(NickNameTransmitResponse _response){
        response = _response;
    }
}

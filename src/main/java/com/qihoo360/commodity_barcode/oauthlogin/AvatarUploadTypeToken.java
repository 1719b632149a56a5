/*
 * Gson type token whose subclass captures UploadAvatarSuccessJsonBean as the target type when
 * AvatarUploadCallback parses the upload reply.
 */
package com.qihoo360.commodity_barcode.oauthlogin;

import com.google.gson.reflect.TypeToken;
import com.qihoo360.commodity_barcode.bean.UploadAvatarSuccessJsonBean;

final class AvatarUploadTypeToken extends TypeToken<UploadAvatarSuccessJsonBean> {
    final AvatarUploadCallback callback;

    AvatarUploadTypeToken(AvatarUploadCallback _callback){
        callback = _callback;
    }
}

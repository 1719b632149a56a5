/*
 * Gson type token for UserInfoJsonBean, whose subclass captures the bean type for Gson at runtime.
 * UserInfoResponseListener creates one for each parse.
 */
package com.qihoo360.commodity_barcode.fragment;

import com.google.gson.reflect.TypeToken;
import com.qihoo360.commodity_barcode.bean.UserInfoJsonBean;

final class UserInfoTypeToken extends TypeToken<UserInfoJsonBean> {

    final UserInfoResponseListener listener;

    UserInfoTypeToken(UserInfoResponseListener listener) {
        super();
        this.listener = listener;
    }
}

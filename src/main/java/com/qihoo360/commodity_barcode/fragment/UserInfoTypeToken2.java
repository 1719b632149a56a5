package com.qihoo360.commodity_barcode.fragment;

import com.google.gson.reflect.TypeToken;
import com.qihoo360.commodity_barcode.bean.UserInfoJsonBean;

/**
 * Subclassing TypeToken keeps UserInfoJsonBean available as a runtime type for Gson.
 */
final class UserInfoTypeToken2 extends TypeToken<UserInfoJsonBean> {
    final UserInfoResponseListener2 listener;

    UserInfoTypeToken2(UserInfoResponseListener2 userInfoResponseListener2) {
        this.listener = userInfoResponseListener2;
    }
}

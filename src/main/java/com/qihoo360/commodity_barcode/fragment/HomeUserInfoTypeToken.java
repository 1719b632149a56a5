/*
 * Gson type token for UserInfoJsonBean, built anew for each response; its listener field links it
 * to the HomeUserInfoResponseListener and is not read here.
 */
package com.qihoo360.commodity_barcode.fragment;

import com.google.gson.reflect.TypeToken;
import com.qihoo360.commodity_barcode.bean.UserInfoJsonBean;

/**
 * Subclassing TypeToken keeps UserInfoJsonBean available as a runtime type for Gson.
 */
final class HomeUserInfoTypeToken extends TypeToken<UserInfoJsonBean> {
    final HomeUserInfoResponseListener listener;

    HomeUserInfoTypeToken(HomeUserInfoResponseListener listener) {
        this.listener = listener;
    }
}

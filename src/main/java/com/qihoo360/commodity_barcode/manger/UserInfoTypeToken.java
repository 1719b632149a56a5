/*
 * Gson TypeToken subclass whose getType() yields UserInfoJsonBean, used by
 * UserManager.loadUserInfo to parse stored user info.
 */
package com.qihoo360.commodity_barcode.manger;

import com.google.gson.reflect.TypeToken;
import com.qihoo360.commodity_barcode.bean.UserInfoJsonBean;

final class UserInfoTypeToken extends TypeToken<UserInfoJsonBean> {
    final UserManager owner;
    UserInfoTypeToken(UserManager owner) {
        this.owner = owner;
    }
}

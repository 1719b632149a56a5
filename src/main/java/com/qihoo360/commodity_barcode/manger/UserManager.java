/*
 * Holds the signed-in user's profile in memory. loadUserInfo parses it from the JSON kept by
 * PreferenceStore, or, when none is stored, reads a cached name and portrait from the separate
 * "userinfo" preferences file. The profile getters walk data then user_info and return "" when any
 * link is null. isLoggedIn needs both a WebView cookie for the app host and a non-empty nickname
 * or cached name.
 */
package com.qihoo360.commodity_barcode.manger;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.qihoo360.commodity_barcode.application.MyApplication;
import com.qihoo360.commodity_barcode.bean.UserInfoJsonBean;
import com.qihoo360.commodity_barcode.config.UrlHelper;
import com.qihoo360.commodity_barcode.decode.Logger;

public final class UserManager {

    private static UserManager instance = null;

    public static UserManager getInstance() {
        if (instance == null) {
            instance = new UserManager();
        }
        return instance;
    }

    private UserInfoJsonBean userInfo = null;
    private String cachedName = "";
    private String cachedPortrait = "";

    /**
     * Only JsonSyntaxException is caught, and on that failure userInfo keeps its earlier value.
     * The cached name and portrait are refreshed only in the empty-JSON branch, so when JSON is
     * present they keep whatever they held before.
     */
    public final void loadUserInfo() {
        String userInfoJson = PreferenceStore.getInstance().getUserInfo();
        if (!TextUtils.isEmpty(userInfoJson)) {
            try {
                Gson gson = new Gson();
                userInfo = gson.fromJson(userInfoJson,
                        new UserInfoTypeToken(this).getType());
            } catch (JsonSyntaxException e) {
                Logger.error(e);
            }
        } else {
            SharedPreferences sp = MyApplication.getInstance().getSharedPreferences(
                    "userinfo", Context.MODE_PRIVATE);
            cachedName = sp.getString("name", "");
            cachedPortrait = sp.getString("portrait", "");
        }
    }

    public final void setUserInfoBean(UserInfoJsonBean bean) {
        this.userInfo = bean;
    }

    public final UserInfoJsonBean getUserInfoBean() {
        return userInfo;
    }

    /**
     * Only the in-memory state is reset; the stored JSON and the "userinfo" file stay unless
     * PreferenceStore's own methods clear them.
     */
    public final void clearUserInfo() {
        userInfo = null;
        cachedName = "";
        cachedPortrait = "";
    }

    public final String getNickname() {
        if (userInfo != null && userInfo.getData() != null && userInfo.getData().getUser_info() != null) {
            return userInfo.getData().getUser_info().getNickname();
        } else {
            return "";
        }
    }

    public final String getUserPic() {
        if (userInfo != null && userInfo.getData() != null && userInfo.getData().getUser_info() != null) {
            return userInfo.getData().getUser_info().getUserpic();
        } else {
            return "";
        }
    }

    public final String getCachedName() {
        return cachedName;
    }

    public final String getCachedPortrait() {
        return cachedPortrait;
    }

    public final String getQid() {
        if (userInfo != null && userInfo.getData() != null && userInfo.getData().getUser_info() != null) {
            return userInfo.getData().getUser_info().getQid();
        } else {
            return "";
        }
    }

    /**
     * Both conditions must hold. For example, a cookie with an empty nickname and empty cachedName
     * gives false, and a nickname of "abc" with no cookie also gives false.
     */
    public final boolean isLoggedIn() {
        String cookieStr = CookieManager.getInstance().getCookie(
                UrlHelper.getHost());
        if (!TextUtils.isEmpty(cookieStr)
                && (!TextUtils.isEmpty(getNickname()) ||
                !TextUtils.isEmpty(cachedName))) {
            return true;
        }
        return false;
    }
}

/*
 * Handles the user info response for PersonalFragment. Gson parses the body into a
 * UserInfoJsonBean through UserInfoTypeToken. Only a parsed bean with status 0 and non-null data
 * is accepted; anything else is logged and dropped. An accepted bean is cached in UserManager and
 * the raw text is passed to PreferenceStore. A pending notice turns on the friend entry's red dot
 * through the stored flag and a PortraitNotifyEvent, and the fragment then shows its logged-in
 * view.
 */
package com.qihoo360.commodity_barcode.fragment;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.qihoo360.commodity_barcode.bean.UserInfoJsonBean;
import com.qihoo360.commodity_barcode.decode.Logger;
import com.qihoo360.commodity_barcode.event.PortraitNotifyEvent;
import com.qihoo360.commodity_barcode.manger.PreferenceStore;
import com.qihoo360.commodity_barcode.manger.QEventBus;
import com.qihoo360.commodity_barcode.manger.UserManager;

final class UserInfoResponseListener implements Response.Listener {

    final PersonalFragment fragment;

    UserInfoResponseListener(PersonalFragment fragment) {
        this.fragment = fragment;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void onResponse(final Object response) {
        /* save user info from the response */
        String resp = (String) response;
        Logger.debug("userinfo:" + resp);
        UserInfoJsonBean userInfoJsonBean = null;
        try {
            // A malformed body throws JsonSyntaxException, which is caught and leaves the bean
            // null, so it falls into the rejected branch below.
            userInfoJsonBean = new Gson().fromJson(resp, new UserInfoTypeToken(this).getType());
        } catch (JsonSyntaxException e) {
            Logger.logException(e);
        }

        if (userInfoJsonBean == null || userInfoJsonBean.getStatus() != 0 || userInfoJsonBean.getData() == null) {
            Logger.info("error!!! userinfo");
        } else {
            /* cache userinfo */
            UserManager.getInstance().setUserInfoBean(userInfoJsonBean);
            PreferenceStore.getInstance().setUserInfo(resp);
            PreferenceStore.getInstance().clearUserInfo();
            UserInfoJsonBean.Data.Notice notice = userInfoJsonBean.getData().getNotice();
            // The dot turns on when either fresh or fresh_order equals 1. Otherwise the stored
            // flag is left unchanged, so a dot raised earlier stays until the friend entry is
            // opened.
            if (notice != null && (notice.getFresh() == 1 || notice.getFresh_order() == 1)) {
                PreferenceStore.getInstance().setPersonalDownlineNotify(true);
                QEventBus.getEventBus().post(new PortraitNotifyEvent(true));
            }
            fragment.showLoginView();
        }
    }
}

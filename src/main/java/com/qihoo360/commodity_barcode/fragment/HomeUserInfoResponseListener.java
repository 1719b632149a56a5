/*
 * Handles the user-info response for the home screen. Gson parses the raw string into a
 * UserInfoJsonBean, and the result then either takes an error path chosen by status code or is
 * stored and shown. On success the bean goes into UserManager and the string into PreferenceStore,
 * and the fragment redraws its user display. The portrait notice may then be raised, and
 * UserInfoUpdatedEvent is posted on the default bus.
 */
package com.qihoo360.commodity_barcode.fragment;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.qihoo360.commodity_barcode.bean.UserInfoJsonBean;
import com.qihoo360.commodity_barcode.decode.Logger;
import com.qihoo360.commodity_barcode.event.RequestFailureEvent;
import com.qihoo360.commodity_barcode.event.UserInfoUpdatedEvent;
import com.qihoo360.commodity_barcode.manger.PreferenceStore;
import com.qihoo360.commodity_barcode.manger.QEventBus;
import com.qihoo360.commodity_barcode.manger.UserManager;

final class HomeUserInfoResponseListener implements Response.Listener {
    final HomeFragment fragment;

    HomeUserInfoResponseListener(HomeFragment homeFragment) {
        this.fragment = homeFragment;
    }

    /**
     * A parse failure leaves the bean null, which is treated as an error below.
     */
    public final void onResponse(Object response) {
        UserInfoJsonBean userInfoJsonBean = null;
        // The cast expects the request to deliver a String, as a Volley StringRequest does; any
        // other type throws ClassCastException before parsing starts.
        String responseStr = (String) response;
        Logger.debug("userinfo:" + responseStr);
        try {
            // A new TypeToken subclass supplies UserInfoJsonBean as the target type; malformed
            // JSON or any other Gson exception is caught and logged.
            userInfoJsonBean = new Gson().fromJson(responseStr, new HomeUserInfoTypeToken(this).getType());
        } catch (Exception e) {
            Logger.printException(e);
        }
        // Success needs status 0 and non-null data; 403 posts a RequestFailureEvent, 401 calls
        // onUnauthorized, other failures are only logged.
        if (userInfoJsonBean == null || userInfoJsonBean.getStatus() != 0 || userInfoJsonBean.getData() == null) {
            Logger.error("error!!! userinfo");
            if (userInfoJsonBean != null && userInfoJsonBean.getStatus() == 403) {
                QEventBus.getEventBus().post(new RequestFailureEvent(403));
            } else if (userInfoJsonBean != null && userInfoJsonBean.getStatus() == 401) {
                // Example: a body with status 401 parses, fails the status-0 check and lands here;
                // a null bean matches neither branch and is only logged.
                HomeFragment.logoutDueToUnauthorized(this.fragment);
            }
        } else {
            UserManager.getInstance().setUserInfoBean(userInfoJsonBean);
            PreferenceStore.getInstance().setUserInfo(responseStr);
            PreferenceStore.getInstance().clearUserInfo();
            // The display is refreshed after the bean is stored in UserManager.
            this.fragment.updateUserDisplay();
            UserInfoJsonBean.Data.Notice notice = userInfoJsonBean.getData().getNotice();
            // The portrait notification is set when either fresh flag is 1; it is not cleared
            // here.
            if (notice != null && (notice.getFresh() == 1 || notice.getFresh_order() == 1)) {
                HomeFragment.setPortraitNotify(this.fragment, true);
            }
            // UserInfoUpdatedEvent is posted only after a successful load.
            QEventBus.getEventBus().post(new UserInfoUpdatedEvent());
        }
    }
}

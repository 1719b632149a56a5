/*
 * Parses the system-info JSON with Gson and applies it in two independent steps. First, if the
 * first advertisement's id differs from the stored AdvItem's id, the fragment's banner info is
 * replaced with a new AdvItem. Second, the invite URL, text and picture and the first
 * advertisement's id, picture and URL are saved to the sysinfo preferences. Each step catches its
 * own exceptions, so an empty or missing advertisement list skips both the banner update and the
 * whole preference write, invite fields included.
 */
package com.qihoo360.commodity_barcode.fragment;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.qihoo360.commodity_barcode.application.MyApplication;
import com.qihoo360.commodity_barcode.bean.SysInfoJsonBean;
import com.qihoo360.commodity_barcode.decode.Logger;
import com.qihoo360.commodity_barcode.manger.PreferenceStore;
import com.qihoo360.commodity_barcode.model.AdvItem;

final class SysInfoResponseListener implements Response.Listener<String> {
    final HomeFragment fragment;

    SysInfoResponseListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResponse(String response) {
        Logger.debug("requestSysInfo: " + response);
        SysInfoJsonBean bean = null;
        Gson gson = new Gson();
        try {
            // A parse failure is logged and leaves bean null, which skips all later work.
            bean = gson.fromJson(response, new SysInfoTypeToken(this).getType());
        } catch (Exception e) {
            Logger.error(e);
        }
        if (null != bean && null != bean.getData()) {
            SysInfoJsonBean.Adv temp = null;
            AdvItem advItem = PreferenceStore.getAdvInfo();
            try {
                temp = bean.getData().getAdv_list().get(0);
                // e.g. stored id 7 and incoming id 7 leave the banner alone, while an incoming id
                // of 8 replaces it.
                if (advItem.getId() != temp.getId()) {
                    HomeFragment.setBannerInfo(fragment, new AdvItem(temp));
                }
            } catch (Exception e) {
                Logger.error(e);
            }
            if (null != bean && null != bean.getData()) {
                try {
                    SysInfoJsonBean.Invite invite = bean.getData().getInvite();
                    SysInfoJsonBean.Adv adv = bean.getData().getAdv_list()
                            .get(0);

                    SharedPreferences prefs = MyApplication.getInstance().getSharedPreferences(
                            "sysinfo",
                            Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = prefs.edit();
                    if (null != invite) {
                        editor.putString("invite_url", invite.getUrl());
                        editor.putString("invite_text", invite.getText());
                        editor.putString("invite_pic", invite.getPic());
                    }
                    if (null != adv) {
                        editor.putInt("adv_id", adv.getId());
                        editor.putString("adv_pic", adv.getBanner_pic());
                        editor.putString("adv_url", adv.getBanner_url());
                    }
                    // commit writes synchronously, and the invite and advertisement fields are
                    // stored together in this one commit.
                    editor.commit();
                } catch (Exception e) {
                    Logger.error(e);
                }
            }
        }
    }
}

/*
 * Opens the cash page for the signed-in user when a view in PersonalFragment is clicked. The user
 * info bean is turned into JSON, URL-encoded and appended as the message query parameter of the
 * money URL, together with a title and the local flag. The activity starts for result with request
 * code 4, so PersonalFragment can tell this page's result apart from the grid pages, which use 0
 * to 3.
 */
package com.qihoo360.commodity_barcode.fragment;

import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;
import com.qihoo360.commodity_barcode.R;
import com.qihoo360.commodity_barcode.activity.CashActivity;
import com.qihoo360.commodity_barcode.application.MyApplication;
import com.qihoo360.commodity_barcode.config.UrlHelper;
import com.qihoo360.commodity_barcode.decode.Logger;
import com.qihoo360.commodity_barcode.manger.UserManager;

import java.net.URLEncoder;

final class CashClickListener implements View.OnClickListener {

    final PersonalFragment fragment;

    CashClickListener(PersonalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View v) {
        Intent intent1 = new Intent(MyApplication.getInstance(), CashActivity.class);
        String message = null;
        try {
            // A failure in serializing or encoding is only logged, and the click still starts the
            // activity with whatever message held at that point.
            message = new Gson().toJson(UserManager.getInstance().getUserInfoBean());
            message = URLEncoder.encode(message, "UTF-8");
        } catch (Exception e) {
            Logger.logException(e);
        }
        intent1.putExtra("url", UrlHelper.getMoneyUrl(MyApplication.getInstance()) + "?message=" + message);
        intent1.putExtra("title", MyApplication.getInstance().getString(R.string.cash_title));
        intent1.putExtra("local", true);
        fragment.startActivityForResult(intent1, 4);
    }
}

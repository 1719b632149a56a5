/*
 * Opens the home banner's link in a NormalWebActivity when the banner is tapped. The URL is read
 * from the stored advertisement info on every click, so it reflects whatever PreferenceStore last
 * saved, not a value held by the view.
 */
package com.qihoo360.commodity_barcode.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.qihoo360.commodity_barcode.application.MyApplication;
import com.qihoo360.commodity_barcode.activity.NormalWebActivity;
import com.qihoo360.commodity_barcode.decode.Logger;
import com.qihoo360.commodity_barcode.manger.PreferenceStore;
import com.qihoo360.commodity_barcode.model.AdvItem;

final class HomeBannerClickListener implements View.OnClickListener {
    final HomeFragment fragment;

    HomeBannerClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        AdvItem advItem = PreferenceStore.getAdvInfo();
        // A null or empty banner URL makes the tap do nothing.
        if (!TextUtils.isEmpty(advItem.getBannerUrl())) {
            Logger.info("banner url=" + advItem.getBannerUrl());
            // The intent is built on the application context but started through the fragment,
            // marked local and given a fixed title.
            Intent open = new Intent(MyApplication.getInstance(), NormalWebActivity.class);
            open.putExtra("url", advItem.getBannerUrl());
            open.putExtra("title", "码上买");
            open.putExtra("local", true);
            fragment.startActivity(open);
        }
    }
}

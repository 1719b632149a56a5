/*
 * Switches the shop picker to its nearby tab when tapped. It calls UploadShopListView.showNearby,
 * refreshes the shared adapter so the rows are rebuilt, and restyles both tab buttons.
 */
package com.qihoo360.commodity_barcode.view;

import android.view.View;
import android.widget.Button;

import com.qihoo360.commodity_barcode.R;
import com.qihoo360.commodity_barcode.application.MyApplication;

final class NearbyTabClickListener implements View.OnClickListener {
    final Button tabRedButton;
    final Button tabGrayButton;
    final UploadShopListView shopList;

    NearbyTabClickListener(UploadShopListView uploadshoplistview, Button button, Button button1) {
        shopList = uploadshoplistview;
        tabRedButton = button;
        tabGrayButton = button1;
    }

    @Override
    public final void onClick(View view) {
        UploadShopListView.showNearby(shopList);
        shopList.adapter.notifyDataSetChanged();
        // The tapped tab gets red text and the toggle background; the other loses its background
        // and gets black4 text.
        tabRedButton.setTextColor(MyApplication.getInstance().getResources()
                .getColor(R.color.title_red));
        tabRedButton.setBackgroundResource(R.drawable.bg_upload_toggle);
        tabGrayButton.setBackgroundDrawable(null);
        tabGrayButton.setTextColor(MyApplication.getInstance().getResources()
                .getColor(R.color.black4));
    }
}

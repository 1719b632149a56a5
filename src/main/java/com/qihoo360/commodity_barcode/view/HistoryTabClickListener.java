/*
 * Click handler for the history tab of UploadShopListView: it switches the view to history through
 * the static showHistory, then restyles two buttons. The first button passed in gets red text and
 * the toggle background; the second loses its background and gets black4 text.
 */
package com.qihoo360.commodity_barcode.view;

import android.view.View;
import android.widget.Button;

import com.qihoo360.commodity_barcode.R;
import com.qihoo360.commodity_barcode.application.MyApplication;

final class HistoryTabClickListener implements View.OnClickListener {
    final Button tabRedButton;
    final Button tabGrayButton;
    final UploadShopListView shopList;

    HistoryTabClickListener(UploadShopListView uploadshoplistview, Button button,
            Button button1) {
        shopList = uploadshoplistview;
        tabRedButton = button;
        tabGrayButton = button1;
    }

    @Override
    public final void onClick(View view) {
        // Same styling as NearbyTabClickListener: the first button passed in is highlighted. This
        // method makes no adapter refresh itself.
        UploadShopListView.showHistory(shopList);
        tabRedButton.setTextColor(MyApplication.getInstance().getResources()
                .getColor(R.color.title_red));
        tabRedButton.setBackgroundResource(R.drawable.bg_upload_toggle);
        // Passing null to setBackgroundDrawable removes the background; it is the deprecated form
        // of setBackground.
        tabGrayButton.setBackgroundDrawable(null);
        tabGrayButton.setTextColor(MyApplication.getInstance().getResources()
                .getColor(R.color.black4));
    }
}

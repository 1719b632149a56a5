/*
 * Handles taps on the shop picker's confirm button by reporting a ShopInfo built from the typed
 * name, or null, to the owner's shopNameListener. The button's current label, which
 * ShopSearchTextWatcher switches as the text changes, picks the mode.
 */
package com.qihoo360.commodity_barcode.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.qihoo360.commodity_barcode.R;
import com.qihoo360.commodity_barcode.application.MyApplication;
import com.qihoo360.commodity_barcode.bean.ShopInfo;

final class ConfirmClickListener implements View.OnClickListener {
    final UploadShopListView shopList;
    final Button confirmButton;
    final EditText inputText;

    ConfirmClickListener(UploadShopListView uploadshoplistview, Button button, EditText editText) {
        shopList = uploadshoplistview;
        confirmButton = button;
        inputText = editText;
    }

    @Override
    public final void onClick(View view) {
        // The label acts as state: any label other than upload_shop_ok, such as cancel, reports
        // null.
        if (!MyApplication.getInstance().getResources()
                .getString(R.string.upload_shop_ok)
                .equals(confirmButton.getText().toString()))
            shopList.shopNameListener.onShopInfo(null);
        else {
            String shopName = inputText.getText().toString();
            // Whitespace-only input such as "  " counts as blank and reports null; any other name
            // is passed untrimmed.
            if (TextUtils.isEmpty(shopName) || TextUtils.isEmpty(shopName.trim())) {
                shopList.shopNameListener.onShopInfo(null);
            } else {
                shopList.shopNameListener.onShopInfo(new ShopInfo(inputText.getText()
                    .toString()));
            }
        }
    }
}

/*
 * Runs a shop search on each edit of the search box and updates the picker around it. An empty box
 * shows the indicator, searches with an empty query and labels the confirm button cancel. Any text
 * hides the indicator and labels the button upload_shop_ok, the label ConfirmClickListener checks.
 */
package com.qihoo360.commodity_barcode.view;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import com.qihoo360.commodity_barcode.R;

final class ShopSearchTextWatcher implements TextWatcher {
    final UploadShopListView shopList;
    final Button confirmButton;

    ShopSearchTextWatcher(UploadShopListView uploadshoplistview, Button button) {
        shopList = uploadshoplistview;
        confirmButton = button;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // Null edits are ignored and start no search.
        if (editable == null) {
            return;
        } else {
            if (TextUtils.isEmpty(editable.toString())) {
                shopList.indicator.setVisibility(View.VISIBLE);
                shopList.searchShops("");
                confirmButton.setText(R.string.cancel);
                return;
            }
            shopList.indicator.setVisibility(View.GONE);
            confirmButton.setText(R.string.upload_shop_ok);
            shopList.searchShops(editable.toString());
            return;
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence charsequence, int i, int j,
            int k) {
    }

    @Override
    public final void onTextChanged(CharSequence charsequence, int i, int j,
            int k) {
    }
}

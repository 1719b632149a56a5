/*
 * Reports a tapped picker row to the owner's shopNameListener as a ShopInfo.
 */
package com.qihoo360.commodity_barcode.view;

import android.view.View;
import android.widget.AdapterView;

import com.qihoo360.commodity_barcode.bean.ShopInfo;

final class ShopItemClickListener implements AdapterView.OnItemClickListener {
    final UploadShopListView shopList;

    ShopItemClickListener(UploadShopListView uploadshoplistview) {
        shopList = uploadshoplistview;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterview, View view,
            int i, long l) {
        ShopInfo info;
        // Reads the same showingShops flag as ShopListAdapter, so position i indexes the list the
        // rows came from; a history entry becomes a name-only ShopInfo.
        if (shopList.showingShops) {
            info = shopList.shopInfos.get(i);
        } else {
            info = new ShopInfo(shopList.shopNameHistory.get(i));
        }
        shopList.shopNameListener.onShopInfo(info);
    }
}

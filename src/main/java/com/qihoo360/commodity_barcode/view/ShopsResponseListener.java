/*
 * Parses a shop search reply into the owner's shopInfos and refreshes the picker rows. The query
 * it was built with picks the reply shape. A non-empty query reads names from a top-level list; an
 * empty one reads name, address and coordinates from data.list. Rows are redrawn only while shops
 * are shown and the view is visible.
 */
package com.qihoo360.commodity_barcode.view;

import android.text.TextUtils;
import android.view.View;

import com.android.volley.Response;
import com.qihoo360.commodity_barcode.bean.ShopInfo;
import com.qihoo360.commodity_barcode.decode.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

final class ShopsResponseListener implements Response.Listener {
    final String query;
    final UploadShopListView shopList;

    ShopsResponseListener(UploadShopListView uploadshoplistview, String s) {
        shopList = uploadshoplistview;
        query = s;
    }

    @Override
    public final void onResponse(Object obj) {
        JSONObject jsonobject = (JSONObject) obj;
        Logger.log("showShopsAround response: " + jsonobject);
        try {
            // If either field is null, nothing is parsed or refreshed.
            if (shopList.shopInfos != null && shopList.adapter != null) {
                // The list is cleared before parsing, so a malformed entry leaves only the shops
                // read before it. The catch below logs, keeps that partial list and refreshes the
                // rows as a complete reply does, so they match it.
                shopList.shopInfos.clear();
                // For a non-empty query each entry becomes a name-only ShopInfo; for example,
                // {"list":[{"name":"A"}]} yields one shop named A.
                if (!TextUtils.isEmpty(query)) {
                    JSONArray jsonarray = jsonobject.getJSONArray("list");
                    Logger.log("shop size = " + jsonarray.length());
                    int l;
                    JSONObject jsonobject2;
                    for (l = 0; l < jsonarray.length(); l++) {
                        jsonobject2 = jsonarray.getJSONObject(l);
                        shopList.shopInfos.add(new ShopInfo(jsonobject2
                                .getString("name")));
                    }
                } else {
                    JSONArray jsonarray1 = jsonobject.getJSONObject("data").getJSONArray("list");
                    Logger.log("shop size = " + jsonarray1.length());
                    int i = 0;
                    while (i < jsonarray1.length()) {
                        JSONObject jsonobject1 = jsonarray1.getJSONObject(i);
                        // y is passed before x. A missing address or coordinate throws and ends
                        // the loop.
                        shopList.shopInfos.add(new ShopInfo(jsonobject1
                                .getString("name"), jsonobject1
                                .getString("address"), Double
                                .valueOf(jsonobject1.getDouble("y")), Double
                                .valueOf(jsonobject1.getDouble("x"))));
                        i++;
                    }
                }

                // While history is showing, the new shops wait for a later refresh, such as the
                // one NearbyTabClickListener makes.
                if (shopList.showingShops && shopList.getVisibility() == View.VISIBLE)
                    shopList.adapter.notifyDataSetChanged();
            }
        } catch (Throwable throwable) {
            Logger.log("error!!! in showShopsAround onResponse");
            if (shopList.showingShops && shopList.getVisibility() == View.VISIBLE)
                shopList.adapter.notifyDataSetChanged();
        }
    }
}

/*
 * Holds one row's name and address views, so ShopListAdapter looks them up once per inflated row.
 */
package com.qihoo360.commodity_barcode.view;

import android.widget.TextView;

final class ViewHolder {
    TextView nameView;
    TextView addressView;
    final ShopListAdapter adapter;

    ViewHolder(ShopListAdapter shoplistadapter) {
        adapter = shoplistadapter;
    }
}

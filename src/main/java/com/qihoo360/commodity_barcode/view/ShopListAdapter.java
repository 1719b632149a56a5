package com.qihoo360.commodity_barcode.view;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qihoo360.commodity_barcode.R;
import com.qihoo360.commodity_barcode.application.MyApplication;
import com.qihoo360.commodity_barcode.bean.ShopInfo;

/**
 * Backs the shop picker list. The owner's showingShops flag decides whether rows come from shopInfos or
 * history. getCount, getView and ShopItemClickListener must all read the same flag, or positions
 * point into the wrong list.
 */
final class ShopListAdapter extends BaseAdapter {
    final UploadShopListView shopList;

    ShopListAdapter(UploadShopListView uploadshoplistview) {
        shopList = uploadshoplistview;
    }

    @Override
    public final int getCount() {
        // The list shows either the fetched shops or the history of entered names
        if (shopList.showingShops) {
            return shopList.shopInfos.size();
        } else {
            return shopList.shopNameHistory.size();
        }
    }

    @Override
    public final Object getItem(int i) {
        return null;
    }

    @Override
    public final long getItemId(int i) {
        return 0L;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewgroup) {
        ViewHolder viewholder;
        // Rows are recycled, so every branch below resets the text, visibility and gravity instead
        // of relying on the inflated defaults.
        if (view == null) {
            viewholder = new ViewHolder(this);
            view = LayoutInflater.from(MyApplication.getInstance())
                    .inflate(R.layout.upload_location_picker_listview_item, null);
            viewholder.nameView = (TextView) view
                    .findViewById(R.id.upload_location_picker_listview_item_tv1);
            viewholder.addressView = (TextView) view
                    .findViewById(R.id.upload_location_picker_listview_item_tv2);
            view.setTag(viewholder);
        } else {
            viewholder = (ViewHolder) view.getTag();
        }
        // history is read only when not showing shops, so a position past history's size is never
        // looked up while shops are shown.
        boolean flag = shopList.showingShops;
        String s = null;
        if (!flag) {
            s = shopList.shopNameHistory.get(i);
        }
        if (shopList.showingShops) {
            ShopInfo info = shopList.shopInfos.get(i);
            viewholder.nameView.setText(info.getName());
            // With no address, the second line is hidden and the name centred. Otherwise a
            // recycled row would keep the previous shop's address.
            if (TextUtils.isEmpty(info.getAddress())) {
                viewholder.addressView.setText("");
                viewholder.addressView.setVisibility(View.GONE);
                viewholder.nameView.setGravity(Gravity.CENTER_VERTICAL);
            } else {
                viewholder.nameView.setGravity(Gravity.BOTTOM);
                viewholder.addressView.setText(info.getAddress());
                viewholder.addressView.setVisibility(View.VISIBLE);
            }
        } else {
            viewholder.nameView.setText(s);
            viewholder.addressView.setText("");
            viewholder.addressView.setVisibility(View.GONE);
            viewholder.nameView.setGravity(Gravity.CENTER_VERTICAL);
        }
        return view;
    }

}

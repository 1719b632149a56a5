/*
 * Callback type whose subclasses handle a ShopInfo passed to onShopInfo.
 */
package com.qihoo360.commodity_barcode.listener;

import com.qihoo360.commodity_barcode.bean.ShopInfo;

public abstract class ShopInfoCallback {
    public abstract void onShopInfo(ShopInfo shopInfo);
}

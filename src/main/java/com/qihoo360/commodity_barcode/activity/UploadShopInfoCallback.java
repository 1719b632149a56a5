/*
 * Shop-pick callback for UploadActivityTest. A non-null ShopInfo fills the location view and
 * copies the shop's name, address, longitude and latitude into the draft. If the screen had
 * flagged a missing location, the location is verified again and the field's background is
 * cleared. In every case the shop list is hidden and the soft keyboard is asked to close.
 */
package com.qihoo360.commodity_barcode.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.qihoo360.commodity_barcode.bean.ShopInfo;
import com.qihoo360.commodity_barcode.listener.ShopInfoCallback;
import com.qihoo360.commodity_barcode.decode.Logger;

final class UploadShopInfoCallback extends ShopInfoCallback
{
    final UploadActivityTest activity;

    UploadShopInfoCallback(UploadActivityTest uploadactivitytest)
    {
        activity = uploadactivitytest;
    }

    @Override
    public final void onShopInfo(ShopInfo shopinfo)
    {
        if (shopinfo != null)
        {
            try
            {
                activity.locationView.setText(shopinfo.getName());
                activity.draft.setShop(shopinfo.getName());
                activity.draft.setShop_address(shopinfo.getAddress());
                // Longitude goes into shop_x and latitude into shop_y as decimal strings, so 116.3
                // becomes "116.3". A null coordinate throws; the exception is logged, and draft
                // fields set before it keep their values.
                activity.draft.setShop_x(Double.toString(shopinfo.getLongitude().doubleValue()));
                activity.draft.setShop_y(Double.toString(shopinfo.getLatitude().doubleValue()));
                if (activity.locationMissing)
                {
                    activity.verifyLocation();
                    activity.locationView.setBackgroundDrawable(null);
                }
            }
            catch (Exception exception1)
            {
                Logger.logException(exception1);
            }
        }
        // This runs even when ShopInfo is null, so the list closes when no shop was chosen.
        activity.shopListView.setVisibility(View.GONE);
        if (activity != null)
        {
            // hide the soft keyboard once a shop has been picked
            try
            {
                InputMethodManager inputmethodmanager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                // getCurrentFocus may return null; the resulting exception is caught and logged.
                inputmethodmanager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
            catch (Exception exception)
            {
                Logger.logException(exception);
            }
        }
    }
}

/*
 * Logs the message of a failed shop request and does nothing else, so shopInfos and the rows keep
 * whatever the last reply left.
 */
package com.qihoo360.commodity_barcode.view;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.qihoo360.commodity_barcode.decode.Logger;

final class ShopsErrorListener implements Response.ErrorListener {
    final UploadShopListView shopList;

    ShopsErrorListener(UploadShopListView uploadshoplistview) {
        shopList = uploadshoplistview;
    }

    @Override
    public final void onErrorResponse(VolleyError volleyerror) {
        if (volleyerror != null)
            Logger.log(volleyerror.getMessage());
    }
}

/*
 * Volley error callback for the item-info request of UploadActivityTest. It only logs the message
 * and the error, so the screen's item fields and draft keep their prior values.
 */
package com.qihoo360.commodity_barcode.activity;

import com.android.volley.VolleyError;
import com.qihoo360.commodity_barcode.decode.Logger;

final class ItemInfoErrorListener
    implements com.android.volley.Response.ErrorListener
{
    final UploadActivityTest activity;

    ItemInfoErrorListener(UploadActivityTest uploadactivitytest)
    {
        activity = uploadactivitytest;
    }

    @Override
    public final void onErrorResponse(VolleyError volleyerror)
    {
        Logger.logError("init item error:" + volleyerror.getMessage(), volleyerror);
    }
}

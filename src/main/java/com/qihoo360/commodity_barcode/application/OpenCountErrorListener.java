/*
 * Receives failures of the open-count request made by reportOpenCount and logs only the error's
 * message, so nothing else reacts to the failure.
 */
package com.qihoo360.commodity_barcode.application;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.qihoo360.commodity_barcode.decode.Logger;

final class OpenCountErrorListener implements Response.ErrorListener {
    final MyApplication application;

    OpenCountErrorListener(MyApplication application) {
        this.application = application;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        Logger.logError(error.getMessage());
    }
}

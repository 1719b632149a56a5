package com.qihoo360.commodity_barcode.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.qihoo360.commodity_barcode.decode.Logger;
import com.qihoo360.commodity_barcode.http.UploadResult;

/**
 * On any error the result is still submitted with an empty string, the same as for an empty
 * success body.
 */
final class UploadErrorListener implements Response.ErrorListener {

    final Main mainActivity;

    final UploadResult result;

    UploadErrorListener(Main main, UploadResult uploadResult) {
        mainActivity = main;
        result = uploadResult;
    }

    @Override
    public final void onErrorResponse(VolleyError volleyerror) {
        if (volleyerror != null) {
            Logger.debug(volleyerror.getMessage());
        }
        Main.submitUploadResult(result, "");
    }
}

package com.qihoo360.commodity_barcode.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.qihoo360.commodity_barcode.decode.Logger;
import com.qihoo360.commodity_barcode.http.UploadResult;

/**
 * On any error the result is submitted as a failure with an empty string, so the page's draft is
 * kept.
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
        result.error = -1;
        Main.submitUploadResult(result, "");
    }
}

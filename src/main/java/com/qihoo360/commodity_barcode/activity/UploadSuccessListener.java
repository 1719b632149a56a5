/*
 * Volley success listener that forwards the response body text to Main.submitUploadResult with the
 * stored UploadResult.
 */
package com.qihoo360.commodity_barcode.activity;

import android.text.TextUtils;

import com.android.volley.Response;
import com.qihoo360.commodity_barcode.decode.Logger;
import com.qihoo360.commodity_barcode.http.UploadResult;

final class UploadSuccessListener implements Response.Listener {

    final Main mainActivity;

    final UploadResult result;

    UploadSuccessListener(Main main, UploadResult uploadResult) {
        mainActivity = main;
        result = uploadResult;
    }

    @Override
    public final void onResponse(Object obj) {
        // The cast requires a String body. A null or empty body becomes "" before it is logged and
        // submitted.
        String msg = (String) obj;
        if (TextUtils.isEmpty(msg)) {
            msg = "";
        }
        Logger.debug("onResponse:" + msg);
        Main.submitUploadResult(result, msg);
    }
}

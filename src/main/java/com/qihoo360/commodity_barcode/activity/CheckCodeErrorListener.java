/*
 * Handles a failed barcode-existence request from the scan screen. It logs the Volley error, then
 * opens the same code-exist dialog the success listener opens, with the code and barcode type
 * captured when the request was made.
 */
package com.qihoo360.commodity_barcode.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.qihoo360.commodity_barcode.decode.Logger;

final class CheckCodeErrorListener implements Response.ErrorListener {

    final LightScanActivity activity;
    final String code;
    final String barcodeType;

    CheckCodeErrorListener(final LightScanActivity activity, final String code, final String barcodeType) {
        this.activity = activity;
        this.code = code;
        this.barcodeType = barcodeType;
    }

    @Override
    public final void onErrorResponse(final VolleyError volleyError) {
        Logger.error("error!!! checkBarcodeExist ImageDataReturn onErrorResponse");
        Logger.error(volleyError.getMessage());

        // String.valueOf(4) yields "4", which goes where the success listener passes the server's
        // reply text.
        this.activity.showCodeExistDialog(String.valueOf(4), this.code, this.barcodeType);
    }
}

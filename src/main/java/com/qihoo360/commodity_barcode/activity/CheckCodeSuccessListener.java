/*
 * Receives the text reply to the barcode-existence check, logs it, and passes it with the scanned
 * code and barcode type to the scan activity's code-exist dialog.
 */
package com.qihoo360.commodity_barcode.activity;

import com.android.volley.Response;
import com.qihoo360.commodity_barcode.decode.Logger;

final class CheckCodeSuccessListener implements Response.Listener {

    final LightScanActivity activity;
    final String code;
    final String barcodeType;

    CheckCodeSuccessListener(final LightScanActivity activity, final String code,
            final String barcodeType) {
        this.activity = activity;
        this.code = code;
        this.barcodeType = barcodeType;
    }

    @Override
    public final void onResponse(final Object response) {
        // The cast assumes the request delivers a String; any other response type throws
        // ClassCastException here.
        final String responseText = (String)response;
        Logger.debug("check code response: " + responseText);
        this.activity.showCodeExistDialog(responseText, this.code, this.barcodeType);
    }
}

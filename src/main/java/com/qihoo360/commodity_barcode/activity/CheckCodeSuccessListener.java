package com.qihoo360.commodity_barcode.activity;

import com.android.volley.Response;
import com.qihoo360.commodity_barcode.decode.Logger;

final class CheckCodeSuccessListener implements Response.Listener {

    final LightScanActivity activity;
    final String first;
    final String second;

    CheckCodeSuccessListener(final LightScanActivity activity, final String first,
            final String second) {
        this.activity = activity;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onResponse(final Object response) {
        // The response is taken as a raw string and passed unparsed to showCodeExistDialog with
        // both stored strings.
        final String checkBarcodeTypeStr = (String)response;
        Logger.debug("check code response: " + checkBarcodeTypeStr);
        this.activity.showCodeExistDialog(checkBarcodeTypeStr, this.first, this.second);
    }
}

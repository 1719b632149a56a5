/*
 * Receives the reply to reportOpenCount's open-count request and only logs the response text with
 * an open-count prefix.
 */
package com.qihoo360.commodity_barcode.application;

import com.android.volley.Response;
import com.qihoo360.commodity_barcode.decode.Logger;

final class OpenCountListener implements Response.Listener<String> {
    final MyApplication application;

    OpenCountListener(MyApplication application) {
        this.application = application;
    }

    @Override
    public final void onResponse(String response) {
        Logger.logInfo("open count:" + response);
    }
}

/*
 * Logs a failed click-tracking request sent by TitleWebViewClient; nothing else reacts to the
 * failure, and the owner reference is only stored.
 */
package com.qihoo360.commodity_barcode.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.qihoo360.commodity_barcode.decode.Logger;

final class CountUrlErrorListener implements Response.ErrorListener {

    final TitleWebViewClient owner;

    CountUrlErrorListener(final TitleWebViewClient titleWebViewClient) {
        this.owner = titleWebViewClient;
    }

    @Override
    public final void onErrorResponse(final VolleyError volleyError) {
        // A null error is skipped, so getMessage is not called on it and nothing is logged.
        if (volleyError != null) {
            Logger.error("countUrl error!!!" + volleyError.getMessage());
        }
    }
}

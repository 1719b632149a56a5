/*
 * Receives the reply to a click-tracking request from TitleWebViewClient and discards it; the
 * response is not read.
 */
package com.qihoo360.commodity_barcode.activity;

import com.android.volley.Response;

final class CountUrlSuccessListener implements Response.Listener {

    final TitleWebViewClient owner;

    CountUrlSuccessListener(final TitleWebViewClient titleWebViewClient) {
        this.owner = titleWebViewClient;
    }

    @Override
    public final void onResponse(final Object response) {

    }
}

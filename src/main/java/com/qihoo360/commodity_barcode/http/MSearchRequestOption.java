/*
 * Holds the HttpMethod enum, which maps GET and POST to Volley's Request.Method constants for
 * MSearchJsonRequest.
 */
package com.qihoo360.commodity_barcode.http;

import com.android.volley.Request;

/**
 * Options of the app's JSON requests.
 */
public final class MSearchRequestOption {

    public enum HttpMethod {
        GET(Request.Method.GET), POST(Request.Method.POST);

        final int method;

        HttpMethod(int method) {
            this.method = method;
        }
    }
}

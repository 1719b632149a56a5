/*
 * Volley StringRequest with its own header map: addheader fills the map before the request is
 * queued, and Volley reads it back through getHeaders.
 */
package com.qihoo360.commodity_barcode.http;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Volley string request that sends the headers added with addheader.
 */
public class MSearchStringRequest extends StringRequest {

    private final Map<String, String> headers = new HashMap<String, String>();

    public MSearchStringRequest(int method, String url, Response.Listener listener,
            Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    public void addheader(String name, String value) {
        // A null value skips the header entirely; adding the same name twice keeps the later
        // value.
        if (value != null) {
            headers.put(name, value);
        }
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return headers;
    }
}

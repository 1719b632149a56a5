/*
 * Adds per-request headers to Volley's JsonObjectRequest. Callers collect headers with Addheader
 * before queuing, and Volley reads them through getHeaders when it sends the request. The method
 * comes from the MSearchRequestOption.HttpMethod enum rather than a raw int.
 */
package com.qihoo360.commodity_barcode.http;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Volley JSON object request that sends the headers added with Addheader.
 */
public class MSearchJsonRequest extends JsonObjectRequest {

    private final Map<String, String> headers = new HashMap<String, String>();

    public MSearchJsonRequest(MSearchRequestOption.HttpMethod method, String url, JSONObject body,
            Response.Listener listener, Response.ErrorListener errorListener) {
        super(method.method, url, body, listener, errorListener);
    }

    public void Addheader(String name, String value) {
        // A null value is dropped, so that header is not sent at all; adding the same name twice
        // keeps the later value.
        if (value != null) {
            headers.put(name, value);
        }
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return headers;
    }
}

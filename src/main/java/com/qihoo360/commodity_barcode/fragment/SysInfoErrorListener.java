/*
 * Volley error callback holding a HomeFragment; it ignores every error and changes no state.
 */
package com.qihoo360.commodity_barcode.fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class SysInfoErrorListener implements Response.ErrorListener {
    final HomeFragment fragment;

    SysInfoErrorListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onErrorResponse(VolleyError volleyerror) {
    }
}

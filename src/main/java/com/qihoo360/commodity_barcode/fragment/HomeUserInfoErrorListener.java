/*
 * Volley error callback for the home screen's user-info request; it keeps the fragment reference
 * but ignores every error, timeouts and auth failures included.
 */
package com.qihoo360.commodity_barcode.fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class HomeUserInfoErrorListener implements Response.ErrorListener {
    final HomeFragment fragment;

    HomeUserInfoErrorListener(HomeFragment homeFragment) {
        this.fragment = homeFragment;
    }

    /**
     * Request failures leave the home screen unchanged.
     */
    public final void onErrorResponse(VolleyError volleyError) {
    }
}

/*
 * Volley error callback for the user info request. It ignores every error, so a failed request
 * leaves the personal view as it was.
 */
package com.qihoo360.commodity_barcode.fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class UserInfoErrorListener implements Response.ErrorListener {

    final PersonalFragment fragment;

    UserInfoErrorListener(PersonalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onErrorResponse(final VolleyError error) {
    }
}

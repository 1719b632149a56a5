/*
 * Error listener for the add or remove favorite request. A network or server error only shows a
 * short failure toast, so the collected flag keeps its value.
 */
package com.qihoo360.commodity_barcode.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class FavoriteToggleErrorListener implements Response.ErrorListener {
        final FavoriteClickListener owner;
        FavoriteToggleErrorListener(FavoriteClickListener owner) { this.owner = owner; }
        public final void onErrorResponse(VolleyError error) {
            Toast.makeText(owner.activity, "操作失败。", Toast.LENGTH_SHORT).show();
        }
    }

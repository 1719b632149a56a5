/*
 * Error listener for the request that checks whether the product is a favorite. A failure shows a
 * toast only when Logger reports debug mode, and the collected flag is left unchanged.
 */
package com.qihoo360.commodity_barcode.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.qihoo360.commodity_barcode.decode.Logger;

final class FavoriteStatusErrorListener implements Response.ErrorListener {
        final ProductDetailActivity activity;
        FavoriteStatusErrorListener(ProductDetailActivity activity) { this.activity = activity; }
        public final void onErrorResponse(VolleyError error) {
            if (Logger.isDebug())
                Toast.makeText(activity, "查看是否收藏：失败。", Toast.LENGTH_SHORT).show();
        }
    }

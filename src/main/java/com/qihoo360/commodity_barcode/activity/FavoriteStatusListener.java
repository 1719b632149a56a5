/*
 * Parses the favorite-status reply and sets the activity's collected flag from it.
 */
package com.qihoo360.commodity_barcode.activity;

import com.android.volley.Response;

import org.json.JSONObject;

final class FavoriteStatusListener implements Response.Listener {
        final ProductDetailActivity activity;
        FavoriteStatusListener(ProductDetailActivity activity) { this.activity = activity; }

        public final void onResponse(Object response) {
            String jsonStr = (String) response;
            int status = -1;
            int isExist = 0;
            try {
                JSONObject json = new JSONObject(jsonStr);
                status = json.getInt("status");
                JSONObject data = json.getJSONObject("data");
                isExist = data.getInt("is_exist");
            } catch (Throwable t) {}
            // Only status 0 updates the flag: {"status":0,"data":{"is_exist":1}} marks the product
            // as collected, and is_exist 0 clears it.
            if (status == 0)
                activity.collected = isExist == 1;
        }
    }

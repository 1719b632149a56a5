/*
 * Volley error listener for the request that sends the avatar URL; it only logs the message and
 * leaves the saved success flag as it was.
 */
package com.qihoo360.commodity_barcode.oauthlogin;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.qihoo360.commodity_barcode.decode.Logger;

final class AvatarTransmitError implements Response.ErrorListener{
    @Override
    final public void onErrorResponse(VolleyError error) {
        Logger.warn("ERROR__Onfail" + error.getMessage());
    }
}

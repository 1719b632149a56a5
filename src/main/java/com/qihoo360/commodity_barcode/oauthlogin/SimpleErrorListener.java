/*
 * Volley error handler that logs the error message and reports failure through the owning client's
 * login callback.
 */
package com.qihoo360.commodity_barcode.oauthlogin;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.qihoo360.commodity_barcode.decode.Logger;

final class SimpleErrorListener implements Response.ErrorListener {
	
	final LoginClient owner;

	SimpleErrorListener(LoginClient client) {
		owner = client;
	}

	@Override
	public final void onErrorResponse(VolleyError volleyerror) {
		Logger.error(volleyerror.getMessage());
		// Every network error ends in onFailure; nothing is retried here.
		owner.callback.onFailure();
	}
	
}

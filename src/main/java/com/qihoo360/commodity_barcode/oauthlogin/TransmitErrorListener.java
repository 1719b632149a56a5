/*
 * Volley error handler for a login transmit request. It logs the error message behind an
 * ERROR__Onfail prefix and reports failure to the owning client's login callback.
 */
package com.qihoo360.commodity_barcode.oauthlogin;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.qihoo360.commodity_barcode.decode.Logger;

final class TransmitErrorListener implements Response.ErrorListener {
		
	final LoginClient owner;

	TransmitErrorListener(LoginClient client) {
		owner = client;
	}

	@Override
	public final void onErrorResponse(VolleyError volleyerror) {
		String message = "ERROR__Onfail" + volleyerror.getMessage();
		Logger.error(message);
		owner.callback.onFailure();
	}
}

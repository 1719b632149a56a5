/*
 * Success handler for a login transmit request. It parses the JSON reply into
 * OauthLoginSuccessJsonBean. If the status equals LoginClient.successCode, it clears the
 * never-login flag, reports success and posts an IndexEvent. Otherwise it reports failure.
 */
package com.qihoo360.commodity_barcode.oauthlogin;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.qihoo360.commodity_barcode.bean.OauthLoginSuccessJsonBean;
import com.qihoo360.commodity_barcode.decode.Logger;
import com.qihoo360.commodity_barcode.event.IndexEvent;
import com.qihoo360.commodity_barcode.manger.PreferenceStore;
import com.qihoo360.commodity_barcode.manger.QEventBus;

final class SimpleTransmitListener implements Response.Listener {
	
	final LoginClient owner;

	SimpleTransmitListener(LoginClient client) {
		owner = client;
	}


	@Override
	public final void onResponse(Object obj) {
		String response = (String)obj;
		Logger.debug("transmit onResponse" + response);
		OauthLoginSuccessJsonBean oauthloginsuccessjsonbean;
		try {
			// Only malformed JSON is caught here. Gson returns null for an empty reply, and the
			// null check below treats that as a failure.
			oauthloginsuccessjsonbean = (new Gson()).fromJson(response, new SimpleTypeToken(this).getType());
		} catch (JsonSyntaxException e) {
			Logger.printException(e);
			owner.callback.onFailure();
			return;
		}
		if (oauthloginsuccessjsonbean != null && oauthloginsuccessjsonbean.getStatus().equals(LoginClient.successCode)) {
			if (PreferenceStore.getInstance().isNeverLogin())
				PreferenceStore.getInstance().clearNeverLogin();
			owner.callback.onSuccess();
			// The event is posted only after onSuccess has returned.
			QEventBus.getEventBus().post(new IndexEvent(2));
			return;
		} else {
			owner.callback.onFailure();
			return;
		}
	}
	
}

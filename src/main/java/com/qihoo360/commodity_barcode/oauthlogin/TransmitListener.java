/*
 * Success handler for a login transmit request that parses the JSON reply into
 * OauthLoginSuccessJsonBean and settles the owning client's login callback from its status. Unlike
 * SimpleTransmitListener, it also catches IllegalStateException from parsing. On either parse
 * error it sends the raw reply to CrashHandler.
 */
package com.qihoo360.commodity_barcode.oauthlogin;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.qihoo360.commodity_barcode.bean.OauthLoginSuccessJsonBean;
import com.qihoo360.commodity_barcode.decode.CrashHandler;
import com.qihoo360.commodity_barcode.decode.Logger;
import com.qihoo360.commodity_barcode.event.IndexEvent;
import com.qihoo360.commodity_barcode.manger.PreferenceStore;
import com.qihoo360.commodity_barcode.manger.QEventBus;

final class TransmitListener implements Response.Listener {
	
	final LoginClient owner;

	TransmitListener(LoginClient client) {
		owner = client;
	}

	@Override
	public final void onResponse(Object obj) {
		String response = (String)obj;
		Logger.debug("transmit onResponse" + response);
		OauthLoginSuccessJsonBean oauthloginsuccessjsonbean;
		try {
			// On either parse error, the callback is told of the failure first, and then
			// CrashHandler receives a label for the exception along with the raw response.
			oauthloginsuccessjsonbean = (new Gson()).fromJson(response, new TransmitTypeToken(this).getType());
		} catch (JsonSyntaxException e) {
			Logger.printException(e);
			
			owner.callback.onFailure();
			
			CrashHandler.getInstance().sendException("sendException JsonSyntaxException OAuthCodeTransmit-transmit-onResponse:", response);
			return;
		} catch (IllegalStateException e) {		
			Logger.printException(e);
			
			owner.callback.onFailure();
			
			CrashHandler.getInstance().sendException("sendException IllegalStateException OAuthCodeTransmit-transmit-onResponse:", response);
			return;
		}
		// A null bean, for example from an empty reply, or any status other than
		// LoginClient.successCode ends in onFailure.
		if (oauthloginsuccessjsonbean != null && oauthloginsuccessjsonbean.getStatus().equals(LoginClient.successCode)) {
			if (PreferenceStore.getInstance().isNeverLogin())
				PreferenceStore.getInstance().clearNeverLogin();
			owner.callback.onSuccess();
			QEventBus.getEventBus().post(new IndexEvent(2));
			return;
		} else {
			owner.callback.onFailure();
			return;
		}
	}
}

/*
 * Adapts one user-center RPC call to IHttpPostHelper. The constructor copies the caller's
 * parameters and lets ClientAuthKey append the common ones for the method name. The getters then
 * give the HTTP layer the URI, a Q/T cookie, the encrypted parameters and result decryption, each
 * delegated to the same ClientAuthKey.
 */
package com.qihoo360.accounts.api.auth.p;

import android.content.Context;

import com.qihoo360.accounts.api.http.IHttpPostHelper;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

public class UserCenterRpc implements IHttpPostHelper {
	private static final String TAG = "ACCOUNT.UserCenterRpc";	
	
	private final Context mContext;
	private final ClientAuthKey mAuthKey;

	private String mQ;
	private String mT;

	private ArrayList<NameValuePair> mParams;

	public UserCenterRpc(Context context, ClientAuthKey authKey,
			String method,
			ArrayList<NameValuePair> params, Map<String, String> cookieFields) {
		mContext = context;
		mAuthKey = authKey;
		// Copying keeps buildCommonParams from adding to the caller's list; params must not be
		// null.
		mParams = new ArrayList<NameValuePair>();
		mParams.addAll(params);
		if (cookieFields != null) {
			mQ = cookieFields.get("Q");
			mT = cookieFields.get("T");
		}
		// Common parameters are appended after the caller's own.
		mAuthKey.buildCommonParams(mContext, method, mParams);
	}

	@Override
	public URI getUri() {
		// Any exception while building the URI yields null.
		URI url = null;
		try {
			url = mAuthKey.buildUri();
		} catch (Exception e) {
		}
		return url;
	}

	/**
	 * headerFields is not used; the cookie comes only from the constructor's values, and a missing
	 * Q or T appears as the text null.
	 */
	@Override
	public String getCookie(Map<String, String> headerFields) {
		return "Q=" + mQ + "; T=" + mT;
	}

	@Override
	public List<NameValuePair> getCryptedParams() {
		return mAuthKey.getCryptedParams(mParams);
	}

	@Override
	public String deCryptResult(String result) {
		return mAuthKey.deCryptResult(result);
	}

}

/*
 * Volley GET request that sends a caller-supplied Cookie header. When the response's Set-Cookie
 * header carries an msm_token, it saves the token in shared preferences under the current host and
 * in the WebView cookie store. It then delivers the body as a string. parseNetworkResponse runs on
 * Volley's network thread, so the token is stored before the success listener sees the body.
 */
package com.qihoo360.commodity_barcode.oauthlogin;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.qihoo360.commodity_barcode.application.MyApplication;
import com.qihoo360.commodity_barcode.config.UrlHelper;
import com.qihoo360.commodity_barcode.decode.Logger;
import com.qihoo360.commodity_barcode.http.MSearchStringRequest;
import com.qihoo360.commodity_barcode.quc.local.SharedPrefsHelper;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

final class CookieRequest extends MSearchStringRequest {
	
	final LoginClient owner;
	final String cookie;

	/**
	 * The cookie string is kept exactly as given and is sent unchanged on every request.
	 */
	CookieRequest(LoginClient client, String url, Response.Listener listener, Response.ErrorListener errorlistener, String cookie) {
		super(Request.Method.GET, url, listener, errorlistener);
		owner = client;
		this.cookie = cookie;
	}

	@Override
	protected final Response<String> parseNetworkResponse(NetworkResponse networkresponse) {
		Map map = networkresponse.headers;
		String setCookie = (String)map.get("Set-Cookie");
		Logger.debug("Set-Cookie    " + map.keySet());
		// TextUtils.isEmpty below treats a null token and an empty token alike, so a response
		// without a usable token changes no stored state.
		String token = LoginClient.parseMsmToken(setCookie);
		if (!TextUtils.isEmpty(token)) {
			Logger.debug("msm_token received");
			Context context = MyApplication.getInstance();
			String host = UrlHelper.getHost();
			SharedPrefsHelper.saveString(context, host, "msm_token", token);
			// 会话 cookie 交给 CookieManager：登录状态和各接口请求都从这里读取
			CookieManager.getInstance().setCookie(host, "msm_token=" + token);
		}
		String body;
		try {
			// The body is always decoded as UTF-8, whatever charset the response declares; if
			// decoding throws, an empty body is still delivered as a success.
			body = new String(networkresponse.data, "UTF-8");
		} catch (UnsupportedEncodingException unsupportedencodingexception) {
			unsupportedencodingexception.printStackTrace();
			body = "";
		}
		Cache.Entry cacheentry = HttpHeaderParser.parseCacheHeaders(networkresponse);
		return Response.success(body, cacheentry);
	}

	@Override
	public final Map<String, String> getHeaders() {
		// Each call returns a new map that holds only the Cookie header.
		HashMap<String, String> hashmap = new HashMap<String, String>();
		hashmap.put("Cookie", cookie);
		return hashmap;
	}
}

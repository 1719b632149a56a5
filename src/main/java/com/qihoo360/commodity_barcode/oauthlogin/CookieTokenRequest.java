/*
 * Volley GET request that checks the response's Set-Cookie header for an msm_token and delivers
 * the body as a string. When a token is present, it saves it to shared preferences under the
 * current host and into the WebView cookie store. It works like CookieRequest, except that it adds
 * no Cookie header of its own.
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
import java.util.Map;

final class CookieTokenRequest extends MSearchStringRequest {
	
	final LoginClient owner;

	CookieTokenRequest(LoginClient client, String url, Response.Listener listener, Response.ErrorListener errorlistener) {
		super(Request.Method.GET, url, listener, errorlistener);
		owner = client;
	}

	@Override
	protected final Response<String> parseNetworkResponse(NetworkResponse networkresponse) {
		Map map = networkresponse.headers;
		String setCookie = (String)map.get("Set-Cookie");
		Logger.debug("Set-Cookie    " + map.keySet());
		// A null or empty token stores nothing, so any token saved earlier stays in place.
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
			// Decoding is fixed to UTF-8; a failed decode gives an empty body that still reaches
			// the listener as a success.
			body = new String(networkresponse.data, "UTF-8");
		} catch (UnsupportedEncodingException unsupportedencodingexception) {
			unsupportedencodingexception.printStackTrace();
			body = "";
		}
		// The cache entry is built from the response headers, so Volley caches the response
		// according to what the server sends.
		Cache.Entry cacheentry = HttpHeaderParser.parseCacheHeaders(networkresponse);
		return Response.success(body, cacheentry);
	}
}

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

/**
 * GET request that sends a fixed Cookie header and, like CookieTokenRequest, saves any msm_token
 * from Set-Cookie.
 */
final class CookieRequest extends MSearchStringRequest {
	
	final LoginClient owner;
	final String cookie;

	CookieRequest(LoginClient client, String s, Response.Listener listener, Response.ErrorListener errorlistener, String s1) {
		super(Request.Method.GET, s, listener, errorlistener);
		owner = client;
		cookie = s1;
	}

	@Override
	protected final Response<String> parseNetworkResponse(NetworkResponse networkresponse) {
		Map map = networkresponse.headers;
		String s = (String)map.get("Set-Cookie");
		Logger.debug((new StringBuilder("Set-Cookie    ")).append(map.keySet()).toString());
		String s1 = LoginClient.parseMsmToken(s);
		// An empty token leaves the saved msm_token for this host unchanged.
		if (!TextUtils.isEmpty(s1)) {
			Logger.debug("msm_token received");
			Context context = MyApplication.getInstance();
			String s2 = UrlHelper.getHost();
			SharedPrefsHelper.saveString(context, s2, "msm_token", s1);
			// 会话 cookie 交给 CookieManager：登录状态和各接口请求都从这里读取
			CookieManager.getInstance().setCookie(s2, "msm_token=" + s1);
		}
		String s3;
		try {
			// UTF-8 is always available, so the empty-body fallback below should not run.
			s3 = new String(networkresponse.data, "UTF-8");
		} catch (UnsupportedEncodingException unsupportedencodingexception) {
			unsupportedencodingexception.printStackTrace();
			s3 = "";
		}
		Cache.Entry cacheentry = HttpHeaderParser.parseCacheHeaders(networkresponse);
		return Response.success(s3, cacheentry);
	}

	@Override
	public final Map<String, String> getHeaders() {
		// Returns only the Cookie header, built fresh on each call from the constructor value.
		// Headers from the superclass are not included.
		HashMap<String, String> hashmap = new HashMap<String, String>();
		hashmap.put("Cookie", cookie);
		return hashmap;
	}
}

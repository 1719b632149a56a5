/*
 * Reads single values out of URL query strings and builds query strings whose first parameter is
 * always connected, set from the current network state.
 */
package com.qihoo360.commodity_barcode.decode;

import android.text.TextUtils;

import com.qihoo360.commodity_barcode.application.MyApplication;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Pattern;

import org.json.JSONObject;

public final class UrlParamUtils {
    /**
     * Case-insensitive; group 1 captures a scheme with :// for http, https or file, or with a bare
     * colon for inline, data, about or javascript, and group 2 captures the rest.
     */
    public static final Pattern URL_SCHEME_PATTERN = Pattern.compile("(?i)((?:http|https|file):\\/\\/|(?:inline|data|about|javascript):)(.*)");

    public static String getQueryParam(String baseURL, String paramKey) {
        String resultValue = "";
        String params = null;
        String url = baseURL.trim().toLowerCase();
        String[] urlArr = url.split("[?]");
        if (url.length() > 1 && urlArr.length > 1 && urlArr[1] != null) {
            params = urlArr[1];
        }
        if (params != null) {
            String[] paramArr = params.split("[&]");
            for (String param : paramArr) {
                String[] paramArr2 = param.split("[=]");
                if (paramArr2.length > 1 && paramArr2[0].equals(paramKey)) {
                    resultValue = paramArr2[1];
                    break;
                }
            }
        } else {
            return "";
        }
        return resultValue;
    }

    /**
     * Appends ? and the connected flag, then each JSON member as key=value without encoding; e.g.
     * url u with JSON {a:1} gives u?connected=true&a=1 when connected. Invalid JSON is swallowed,
     * keeping any pairs read before the failure.
     */
    public static String appendJsonParams(String url, String params) {
        ArrayList<String> paramsList = new ArrayList<>();
        if (!TextUtils.isEmpty(params)) {
            try {
                JSONObject jsonParams = new JSONObject(params);
                for (Iterator<?> it = jsonParams.keys(); it.hasNext(); ) {
                    String key = (String) it.next();
                    String value = jsonParams.getString(key);
                    paramsList.add(key + "=" + value);
                }
            } catch (Throwable e) {
            }
        }
        return url + buildQueryString(paramsList);
    }

    /**
     * A null or empty list still yields ?connected=true or ?connected=false.
     */
    public static String buildQueryString(ArrayList<String> params) {
        StringBuilder buffer = new StringBuilder();
        buffer.append("?connected=" + NetworkUtils.isNetworkConnected(MyApplication.getInstance()));
        if (params == null) {
            return buffer.toString();
        }
        int length = params.size();
        if (length == 0) {
            return buffer.toString();
        }

        for (int i = 0; i < length; i++) {
            buffer.append("&").append(params.get(i));
        }
        return buffer.toString();
    }
}

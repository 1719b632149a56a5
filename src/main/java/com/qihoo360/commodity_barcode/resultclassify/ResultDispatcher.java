/*
 * Decides how a scanned URL is opened. dispatch checks the URL against UrlUtils.WHITELIST_PATTERNS
 * and either opens it at once through openUrl or hands it to UrlActivity for confirmation.
 */
package com.qihoo360.commodity_barcode.resultclassify;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.qihoo360.commodity_barcode.decode.UrlUtils;

/**
 * @描述 二维码网址的打开方式
 */
public final class ResultDispatcher {

    /**
     * 白名单内的网址直接打开，其它网址先由 UrlActivity 询问用户.
     */
    public static void dispatch(Activity activity, String url) {
        for (String pattern : UrlUtils.WHITELIST_PATTERNS) {
            // String.matches needs the whole URL to fit the pattern, not just part of it; the
            // first matching pattern wins.
            if (url.matches(pattern)) {
                openUrl(activity, url);
                return;
            }
        }
        Intent intent = new Intent(activity, UrlActivity.class);
        // The URL travels to UrlActivity under the extra key info.
        intent.putExtra("info", url);
        activity.startActivity(intent);
    }

    /**
     * 用浏览器打开网址.
     */
    public static void openUrl(Activity activity, String url) {
        Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        try {
            activity.startActivity(it);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "亲，没有安装浏览器~",
                    Toast.LENGTH_SHORT).show();
        }
    }
}

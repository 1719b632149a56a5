/*
 * Holds URL constants, allow-list and domain patterns, and string checks for home URLs, a test
 * scheme and encoding plus signs as %20.
 */
package com.qihoo360.commodity_barcode.decode;

import android.text.TextUtils;

import java.util.regex.Pattern;

public final class UrlUtils {

    public static String HOME_URL = "http://m.haosou.com";
    public static String HOME_URL_SLASH = "http://m.haosou.com/";
    public static String HOME_URL_QUERY = "http://m.haosou.com/?";
    /**
     * Filled with String.format: the first %s takes the query, the second the source.
     */
    public static String SEARCH_PATH_FORMAT = "/s?q=%s&src=%s&mso_app=1";
    public static String INDEX_PAGE_URL = "file:///android_asset/index.html";

    /**
     * Each entry is a regular expression. The host must end right after the trusted domain, at
     * '/', '?' or '#', so "http://m.image.so.com.other.net/" does not match.
     */
    public static String[] WHITELIST_PATTERNS = new String[]{
            "^http://m\\.image\\.so\\.com[/?#]\\S*",
            "^http://((m\\.map|map|ditu|maps|restapi\\.map)\\.haosou|map\\d+\\.(qhimg|ishowchina))\\.com[/?#]\\S*",
            "(^http://(51h5\\.com|g\\.wanh5\\.com)[/?#]\\S*)",
            "(^http://www\\.vmovier\\.com[/?#]\\S*)",
            "(^http://m\\.360\\.feizaomanhua\\.com[/?#]\\S*)",
            "(^http://hd\\.360\\.cn/h5\\S+)",
            "^http://info\\.haosou\\.com/feedback\\.html\\S+"
    };

    public static String DOMAIN_REGEX = "\\S+\\.(com|cn|edu|org|net|gov)(/\\S*)?";
    /**
     * Uses the same expression as DOMAIN_REGEX; with matches() it accepts text ending in a dot,
     * one of six top-level names and an optional path, e.g. shop.example.com/x but not example.io.
     */
    public static Pattern DOMAIN_PATTERN = Pattern.compile("\\S+\\.(com|cn|edu|org|net|gov)(/\\S*)?");

    /**
     * Matches only the three exact home spellings, ignoring case; a path such as /news after the
     * host is not home.
     */
    public static boolean isHomeUrl(String url) {
        return !TextUtils.isEmpty(url) && (url.equalsIgnoreCase(HOME_URL)
                || url.equalsIgnoreCase(HOME_URL_SLASH)
                || url.equalsIgnoreCase(HOME_URL_QUERY));
    }

    public static boolean isTestUrl(String url) {
        // Case-sensitive prefix check; null or empty is false.
        return TextUtils.isEmpty(url) ? false : url.startsWith("qihoo_test://");
    }

    /**
     * Every plus sign, including a literal one, becomes %20; null input throws.
     */
    public static String encodeSpaces(String url) {
        return url.replaceAll("[+]", "%20");
    }
}

/*
 * Static checks on text. Each one returns false for null or empty input, trims the text and then
 * matches the whole of it.
 */
package com.qihoo360.commodity_barcode.decode;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 输入校验：网址、电话、邮箱、昵称。
 */
public final class InputValidator {

    // An optional "url:" prefix (as in QR contents), http or https, a host and an optional rest.
    private static final Pattern URL = Pattern.compile(
            "^(url:)?https?://[^\\s/?#:]+(:\\d+)?([/?#]\\S*)?$", Pattern.CASE_INSENSITIVE);
    /**
     * An optional leading +, a digit, then at least two more digits, dashes or spaces: "+86
     * 10-1234" matches, "12" does not.
     */
    private static final Pattern TELEPHONE = Pattern.compile("^\\+?[0-9][0-9\\- ]{2,}$");
    private static final Pattern EMAIL = Pattern.compile(
            "^[A-Za-z0-9._%+\\-]+@[A-Za-z0-9\\-]+(\\.[A-Za-z0-9\\-]+)+$");
    // 昵称：中文、字母、数字、下划线
    private static final Pattern NAME = Pattern.compile("^[\\u4e00-\\u9fa5A-Za-z0-9_]+$");

    private InputValidator() {
    }

    public static boolean isUrl(String text) {
        return !TextUtils.isEmpty(text) && URL.matcher(text.trim()).matches();
    }

    public static boolean isTelephone(String text) {
        return !TextUtils.isEmpty(text) && TELEPHONE.matcher(text.trim()).matches();
    }

    public static boolean isEmail(String text) {
        return !TextUtils.isEmpty(text) && EMAIL.matcher(text.trim()).matches();
    }

    public static boolean isValidName(String text) {
        return !TextUtils.isEmpty(text) && NAME.matcher(text.trim()).matches();
    }
}

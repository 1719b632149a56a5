/*
 * Splits at the first run of five commas into the parts before and after it; e.g. a,,,,,b gives a
 * and b, and a,,,,, gives a and empty. Without the separator the whole input is first and the
 * second part is empty.
 */
package com.qihoo360.commodity_barcode.decode;

import android.text.TextUtils;

public final class ParamSplitter {
    public static String[] splitTwoParts(String string) {
        String param1 = string;
        String param2 = "";
        if (!TextUtils.isEmpty(string)) {
            int index = string.indexOf(",,,,,");
            if (index >= 0) {
                if (string.length() > index + 5) {
                    param2 = string.substring(index + 5);
                }
                param1 = string.substring(0, index);
            } else {
                Logger.debug("index -1");
            }
        }

        return new String[]{param1, param2};
    }
}

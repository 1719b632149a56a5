// Stand-in for the vendor's query protocol library (cannot be had): a plain reversible encoding, which stubs/server decodes.
package com.qihoo.vxproto;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

public final class VxProtoUtil {

    private VxProtoUtil() {
    }

    /**
     * The query as URL-safe Base64 of its UTF-8 bytes, without padding or line breaks, so that it
     * goes into a URL as it is.
     */
    public static String encrypt(String query) {
        try {
            return Base64.encodeToString(query.getBytes("UTF-8"),
                    Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}

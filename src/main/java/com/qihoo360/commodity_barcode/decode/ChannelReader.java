/*
 * Reads one value from the application's manifest meta-data and returns a caller-given default
 * when the key is absent or the lookup fails.
 */
package com.qihoo360.commodity_barcode.decode;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 渠道号：读取 AndroidManifest 里 application 的 meta-data。
 */
public final class ChannelReader {

    private final Context context;

    public ChannelReader(Context context) {
        this.context = context;
    }

    /**
     * The meta-data value under key, or defaultValue when the manifest has none.
     */
    public static String read(Context context, String key, String defaultValue) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            // Testing get(key) sends a key with a null value to the default as well;
            // String.valueOf turns integer or boolean meta-data into text, for example 100 into
            // "100".
            if (meta != null && meta.get(key) != null) {
                return String.valueOf(meta.get(key));
            }
        } catch (Exception e) {
            Logger.error(e);
        }
        return defaultValue;
    }
}

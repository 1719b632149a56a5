/*
 * True only when external storage is mounted read-write; read-only or removed media give false.
 */
package com.qihoo360.commodity_barcode.decode;

import android.os.Environment;

public final class StorageUtils {

    private StorageUtils() {
    }

    public static boolean isExternalStorageAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}

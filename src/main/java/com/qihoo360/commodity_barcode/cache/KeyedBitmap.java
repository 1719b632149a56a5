/*
 * Pairs a cache key with its bitmap so one Message can carry both to CacheHandler.
 */
package com.qihoo360.commodity_barcode.cache;

import android.graphics.Bitmap;

import java.io.Serializable;

final class KeyedBitmap implements Serializable {
    public String key;
    public Bitmap bitmap;

    final DiskMemoryBitmapCache owner;

    KeyedBitmap(DiskMemoryBitmapCache cache) {
        this.owner = cache;
    }
}

/*
 * Caches preview bitmaps in an LruCache whose limit, given to the constructor, is measured in
 * bytes, because sizeOf weighs each bitmap by its pixel memory. The least recently used bitmaps
 * are evicted once the total exceeds that limit.
 */
package com.qihoo360.commodity_barcode.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.util.LruCache;

final class PreviewBitmapCache extends LruCache {
    final AlbumPreviewActivity activity;

    PreviewBitmapCache(AlbumPreviewActivity activity, int i) {
        super(i);
        this.activity = activity;
    }

    @SuppressLint("NewApi")
    @Override
    protected final int sizeOf(Object key, Object value) {
        Bitmap bitmap = (Bitmap) value;
        // getByteCount exists only from API 12; older devices count the same bytes as rowBytes times
        // height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1)
            return bitmap.getByteCount();
        return bitmap.getRowBytes() * bitmap.getHeight();
    }
}

/*
 * Runs disk-cache work for DiskMemoryBitmapCache on its background looper. An init message
 * initializes the owner's disk cache, and a put message PNG-encodes a KeyedBitmap and stores it
 * under its key.
 */
package com.qihoo360.commodity_barcode.cache;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.android.volley.Cache;

/**
 * 异步Handler
 */
final class CacheHandler extends Handler {
    static final int MSG_INIT = 1;
    static final int MSG_PUT = 2;

    final DiskMemoryBitmapCache owner;

    CacheHandler(DiskMemoryBitmapCache cache, Looper looper) {
        super(looper);
        this.owner = cache;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
        case MSG_INIT:
            if (owner.diskCache != null) {
                owner.diskCache.initialize();
            }
            break;

        case MSG_PUT:
            // Recycled bitmaps are skipped because their pixels can no longer be compressed; a
            // null key or bitmap is dropped silently.
            if (owner.diskCache != null && msg.obj != null && msg.obj instanceof KeyedBitmap) {
                KeyedBitmap kb = (KeyedBitmap) msg.obj;
                if (kb.key != null && kb.bitmap != null && !kb.bitmap.isRecycled()) {
                    Cache.Entry entry = new Cache.Entry();
                    entry.data = DiskMemoryBitmapCache.compressToPng(kb.bitmap);

                    owner.diskCache.put(kb.key, entry);
                }
            }
            break;
        }
    }
}

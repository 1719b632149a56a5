/*
 * Memory-only Volley image cache: an LRU map that counts each bitmap's kilobytes against a limit
 * of one eighth of the heap, dropping the least recently used bitmaps once the total passes it.
 */
package com.qihoo360.commodity_barcode.cache;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * 内存Bitmap缓存
 */
public final class MemoryBitmapCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {

	@Override
	protected final int sizeOf(String key, Bitmap value) {
		return value.getRowBytes() * value.getHeight() / 1024;
	}

	public MemoryBitmapCache() {
		this((int) (Runtime.getRuntime().maxMemory() / 1024) / 8);
	}

	private MemoryBitmapCache(int maxSize) {
		super(maxSize);
	}

	@Override
	public final Bitmap getBitmap(String key) {
		return get(key);
	}

	@Override
	public final void putBitmap(String key, Bitmap bitmap) {
		put(key, bitmap);
	}
}

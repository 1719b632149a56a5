/*
 * Two-level bitmap cache for Volley's ImageLoader: an LRU memory map sized in kilobytes,
 * optionally backed by a Volley DiskBasedCache. Reads try memory, then disk, on the caller's
 * thread. Writes go to memory at once and are queued to a dedicated HandlerThread, whose
 * CacheHandler first initializes the disk cache and then writes PNG data. The no-argument
 * constructor builds a memory-only cache.
 */
package com.qihoo360.commodity_barcode.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.StatFs;
import android.support.v4.util.LruCache;

import com.android.volley.Cache;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * 磁盘 + LRU 算法 内存cache bitmap
 */
public final class DiskMemoryBitmapCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {

    DiskBasedCache diskCache = null;
    
    HandlerThread ioThread = null;
    Handler ioHandler = null;

    @Override
    protected final int sizeOf(String key, Bitmap value) {
        // Counts kilobytes to match the unit of maxSize; a 1000x1000 ARGB_8888 bitmap counts
        // 4000*1000/1024 = 3906.
        return value.getRowBytes() * value.getHeight() / 1024;
    }
    
    private DiskMemoryBitmapCache(int maxSize) {
        super(maxSize);
    }

    private static int defaultMemoryCacheSize() {
        // One eighth of the heap limit in kilobytes; a 256 MB heap gives 32768.
        final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        return maxMemory / 8;
    }

    public DiskMemoryBitmapCache() {
        this(defaultMemoryCacheSize());
    }

    /**
     * 获取SD卡可用空间
     * 
     * @return 单位 MB
     */
    public static long getAvailableSpaceMb() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long blockSize = stat.getBlockSize();
        // blockSize is a long, so the product is computed as a long and large cards do not
        // overflow int.
        return (stat.getAvailableBlocks() * blockSize) / 1024 / 1024;
    }

    /**
     * 初始化一个带文件磁盘的内存缓存
     * 
     * @param dir
     *            指定 cache 使用的目录
     */
    public DiskMemoryBitmapCache(File dir) {
        this(defaultMemoryCacheSize());

        if (!dir.exists()) {
            dir.mkdirs();
        }

        diskCache = new DiskBasedCache(dir);

        ioThread = new HandlerThread("disk_cache_thread");
        ioThread.setPriority(Thread.MAX_PRIORITY);
        ioThread.start();
        ioHandler = new CacheHandler(this, ioThread.getLooper());

        // Queued first, so the disk cache is initialized before any put message handled on the
        // same thread.
        ioHandler.sendEmptyMessage(CacheHandler.MSG_INIT);
    }

    @Override
    public final Bitmap getBitmap(String key) {
        Bitmap result = get(key);

        if (result == null && diskCache != null) {
            Cache.Entry entry = diskCache.get(key);
            if (entry != null && entry.data != null) {
                // A disk hit is decoded on every call and is not put back into memory.
                result = BitmapFactory.decodeByteArray(entry.data, 0, entry.data.length);
            }
        }

        return result;
    }

    @Override
    public final void putBitmap(String key, Bitmap bitmap) {
        put(key, bitmap);

        if (ioHandler != null && diskCache != null && bitmap != null) {
            File cacheFile = diskCache.getFileForKey(key);
            // Nothing is queued when a file for the key already exists, so repeated puts of a
            // stored key cause no rewrite.
            if (!cacheFile.exists()) {
                KeyedBitmap kb = new KeyedBitmap(this);
                kb.key = key;
                kb.bitmap = bitmap;

                Message msg = Message.obtain();
                msg.what = CacheHandler.MSG_PUT;
                msg.obj = kb;
                ioHandler.sendMessage(msg);
            }
        }
    }

    public static byte[] compressToPng(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);

        return out.toByteArray();
    }
}

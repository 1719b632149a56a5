/*
 * Decodes one album thumbnail off the UI thread, scaled to a square of the activity's item width.
 * The result is stored in the adapter's cache, and a ThumbnailUpdater is posted back to the UI
 * thread to show it. The volatile active flag is checked between these steps, so a cancel, which
 * also stops the loader, can end a run before it caches or posts.
 */
package com.qihoo360.commodity_barcode.activity;

import android.graphics.Bitmap;

import com.qihoo360.commodity_barcode.util.BitmapLoader;
import com.qihoo360.commodity_barcode.util.Size;

final class ThumbnailTask implements Runnable {
    final AlbumAdapter adapter;
    String path;
    volatile Boolean active;

    private BitmapLoader loader;

    public ThumbnailTask(AlbumAdapter adapter, String path) {
        this.adapter = adapter;
        this.path = path;
        this.active = Boolean.valueOf(true);
        loader = new BitmapLoader();
    }

    public final void cancel() {
        synchronized (active) {
            active = false;
        }
        loader.cancel();
    }

    @Override
    public final void run() {
        Bitmap thumbnail = null;
        // 检查是否已经取消。
        if (!active)
            return;

        // 加载图片。
        if (active) {
            Size size = new Size(adapter.activity.itemWidth, adapter.activity.itemWidth);
            // Drops the seven-character prefix before decoding. A null result skips the cache but
            // is still posted, and the updater then shows nothing.
            thumbnail = loader.decodeScaled(path.substring(7), size);
        }

        // 缓存，避免以后太频繁操作SDCard。
        if (active && thumbnail != null) {
            adapter.cacheBitmap(path, thumbnail);
        }

        // 检查是否已经取消。
        if (!active)
            return;

        // 回到主线程更新UI。
        adapter.activity.runOnUiThread(new ThumbnailUpdater(this, thumbnail));
    }
}

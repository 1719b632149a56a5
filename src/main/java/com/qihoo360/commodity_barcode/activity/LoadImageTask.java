package com.qihoo360.commodity_barcode.activity;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.ImageView;

import com.qihoo360.commodity_barcode.util.BitmapLoader;
import com.qihoo360.commodity_barcode.util.Size;

final class LoadImageTask extends AsyncTask {

    final PreviewPagerAdapter adapter;
    final ImageView imageView;
    final int position;

    LoadImageTask(final PreviewPagerAdapter adapter, final int position, final ImageView imageView) {
        this.adapter = adapter;
        this.position = position;
        this.imageView = imageView;
    }

    @Override
    protected final Object doInBackground(final Object[] params) {
        Bitmap bitmap = adapter.activity.bitmapCache.get(this.position);
        if (bitmap == null) {
            String path = adapter.activity.paths[this.position];
            // An empty or null path gives a null bitmap, which nothing caches and which clears the
            // image view.
            if (TextUtils.isEmpty(path)) {
                bitmap = null;
            } else {
                path = path.replace("file://", "");
                final BitmapLoader bitmapLoader = new BitmapLoader();
                bitmap = bitmapLoader.decodeScaled(path, new Size(adapter.activity.screenWidth,
                        adapter.activity.screenHeight));
                if (bitmap != null) {
                    adapter.activity.bitmapCache.put(this.position, bitmap);
                }
            }
        }
        return bitmap;
    }

    @Override
    protected final void onPostExecute(final Object obj) {
        final Bitmap bitmap = (Bitmap)obj;
        super.onPostExecute(bitmap);
        this.imageView.setImageBitmap(bitmap);
        this.imageView.setTag(bitmap);
    }
}

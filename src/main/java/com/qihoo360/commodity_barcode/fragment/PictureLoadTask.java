/*
 * Loads a history entry's picture off the main thread by decoding the picture value through
 * BitmapLoader with a Size of 150 by 150, then sets the bitmap on the given holder's picture view
 * from onPostExecute, which runs on the main thread.
 */
package com.qihoo360.commodity_barcode.fragment;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.qihoo360.commodity_barcode.util.BitmapLoader;
import com.qihoo360.commodity_barcode.util.Size;

final class PictureLoadTask extends AsyncTask<Void, Void, Bitmap> {
    final HistoryAdapter adapter;
    final HistoryViewHolder holder;
    final String picture;

    PictureLoadTask(HistoryAdapter historyAdapter, String str, HistoryViewHolder historyViewHolder) {
        this.adapter = historyAdapter;
        this.picture = str;
        this.holder = historyViewHolder;
    }

    protected final Bitmap doInBackground(Void[] params) {
        return new BitmapLoader().decodeScaled(this.picture, new Size(150, 150));
    }

    protected final void onPostExecute(Bitmap result) {
        super.onPostExecute(result);
        this.holder.picture.setImageBitmap(result);
    }
}

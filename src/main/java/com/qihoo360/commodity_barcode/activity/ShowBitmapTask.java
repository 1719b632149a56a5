/*
 * Runnable that puts the decoded album bitmap into the activity's photo view.
 */
package com.qihoo360.commodity_barcode.activity;

import android.graphics.Bitmap;

final class ShowBitmapTask implements Runnable {
        final DecodeImageTask owner;
        final Bitmap bitmap;
        ShowBitmapTask(DecodeImageTask owner, Bitmap bitmap) { this.owner = owner; this.bitmap = bitmap; }
        /**
         * Touches a view, so it has to run on the UI thread, which is why DecodeImageTask posts it
         * to the main looper.
         */
        public final void run() { owner.mainActivity.albumPhoto.setImageBitmap(bitmap); }
    }

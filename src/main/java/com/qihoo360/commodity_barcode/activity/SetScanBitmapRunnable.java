/*
 * Puts the bitmap prepared by LocalImageLoadRunnable into the scan activity's crop view; it is
 * posted to the main looper because it changes a view.
 */
package com.qihoo360.commodity_barcode.activity;

import android.graphics.Bitmap;

final class SetScanBitmapRunnable implements Runnable {

    final LocalImageLoadRunnable owner;
    final Bitmap bitmap;

    SetScanBitmapRunnable(final LocalImageLoadRunnable localImageLoadRunnable, final Bitmap bitmap) {
        this.owner = localImageLoadRunnable;
        this.bitmap = bitmap;
    }

    @Override
    public final void run() {
        this.owner.activity.cropView.setImageBitmap(this.bitmap);
    }
}

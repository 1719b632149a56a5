/*
 * Shows a short toast with the invalid-album-image message. It uses the scan activity held by its
 * owning LocalImageLoadRunnable, which posts it to the main looper when a picked image yields no
 * bitmap.
 */
package com.qihoo360.commodity_barcode.activity;

import android.widget.Toast;

import com.qihoo360.commodity_barcode.R;

final class InvalidImageToastRunnable implements Runnable {

    final LocalImageLoadRunnable owner;

    InvalidImageToastRunnable(final LocalImageLoadRunnable localImageLoadRunnable) {
        this.owner = localImageLoadRunnable;
    }

    @Override
    public final void run() {
        Toast.makeText(owner.activity, R.string.error_album_img_invalid2, Toast.LENGTH_SHORT).show();
    }
}

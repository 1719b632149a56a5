/*
 * Click handler that forwards a tap to the owning PhotoAddingDialog's listener by calling
 * onOpenAlbum.
 */
package com.qihoo360.commodity_barcode.view;

import android.view.View;

final class AlbumClickListener implements View.OnClickListener {
    final PhotoAddingDialog dialog;

    AlbumClickListener(PhotoAddingDialog dialog) {
        this.dialog = dialog;
    }

    public final void onClick(View view) {
        dialog.listener.onOpenAlbum();
    }
}

/*
 * Closes the album preview on click by finishing the AlbumPreviewActivity it was built with; it
 * keeps no other state.
 */
package com.qihoo360.commodity_barcode.activity;

import android.view.View;

final class AlbumCloseClickListener implements View.OnClickListener {

    final AlbumPreviewActivity activity;

    AlbumCloseClickListener(final AlbumPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        this.activity.finish();
    }
}

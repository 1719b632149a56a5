/*
 * Restores the album screen after loading by setting the title to the all-images text or the
 * chosen folder's name, scrolling the grid to the saved position and making grid and title visible
 * again; it touches views, so it must run on the UI thread.
 */
package com.qihoo360.commodity_barcode.activity;

import android.view.View;
import android.widget.TextView;

import com.qihoo360.commodity_barcode.R;

final class AlbumTitleUpdater implements Runnable {
    final int position;
    final AlbumActivity activity;

    AlbumTitleUpdater(AlbumActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public final void run() {
        if (activity.selectedFolder == -1) {
            ((TextView) activity.findViewById(R.id.album_title_text))
                    .setText("全部照片");
            activity.gridView.setSelection(position);
        } else {
            ((TextView) activity.findViewById(R.id.album_title_text))
                    .setText(activity.folders.get(activity.selectedFolder)
                            .getName());
            activity.gridView.setSelection(position);
        }
        activity.gridView.setVisibility(View.VISIBLE);
        activity.findViewById(R.id.album_title_text).setVisibility(
                View.VISIBLE);
    }
}

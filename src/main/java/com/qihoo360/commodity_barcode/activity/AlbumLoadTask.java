package com.qihoo360.commodity_barcode.activity;

import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import com.qihoo360.commodity_barcode.R;

/**
 * Loads the album off the UI thread, hiding the grid and title while it runs.
 */
final class AlbumLoadTask extends AsyncTask<AlbumActivity, Void, AlbumActivity> {
    final AlbumActivity activity;

    AlbumLoadTask(AlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final AlbumActivity doInBackground(final AlbumActivity... params) {
        // Runs on a background thread, so loadImages must not touch views; the null result is
        // unused.
        activity.loadImages();
        return null;
    }

    @Override
    protected final void onPostExecute(final AlbumActivity result) {
        activity.updateFinishButton();
        activity.notifyAdapter();
        // After a resume the saved folder and position are restored; otherwise the view resets to
        // all images at the top.
        if (activity.resumed) {
            activity.restoreSelection();
            activity.refreshOnUiThread();
            activity.resumed = false;
        } else {
            activity.selectedFolder = -1;
            ((TextView) activity.findViewById(R.id.album_title_text))
                    .setText("全部照片");
            activity.gridView.setSelection(0);
            activity.gridView.setVisibility(View.VISIBLE);
            activity.findViewById(R.id.album_title_text).setVisibility(
                    View.VISIBLE);
        }
    }

    @Override
    protected final void onPreExecute() {
        // Stays hidden until onPostExecute shows it, so a half-loaded grid is never seen.
        activity.gridView.setVisibility(View.INVISIBLE);
        activity.findViewById(R.id.album_title_text).setVisibility(View.GONE);
    }
}

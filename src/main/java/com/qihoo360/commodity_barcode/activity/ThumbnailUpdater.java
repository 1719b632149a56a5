/*
 * Runs on the UI thread to put a decoded thumbnail into the grid view tagged with the task's path.
 * It then drops the task from the adapter's pendingTasks.
 */
package com.qihoo360.commodity_barcode.activity;

import android.graphics.Bitmap;
import android.widget.ImageView;

final class ThumbnailUpdater implements Runnable {
    final ThumbnailTask task;
    final Bitmap bitmap;

    ThumbnailUpdater(ThumbnailTask task, Bitmap bitmap) {
        this.task = task;
        this.bitmap = bitmap;
    }

    @Override
    public final void run() {
        ImageView imageView = (ImageView) task.adapter.gridView.findViewWithTag(task.path);
        if (imageView != null && bitmap != null && task.active) {
            imageView.setImageBitmap(bitmap);
        }
        // The removal runs whether or not an image was set, so a finished task never stays
        // pending.
        task.adapter.pendingTasks.remove(task);
    }
}

/*
 * Asks the album adapter to preload images for the grid's visible range. For first position 4 and
 * last 9 the count is 9 - 4 + 1 = 6.
 */
package com.qihoo360.commodity_barcode.activity;

final class AlbumScrollRunnable implements Runnable
{
    final AlbumActivity activity;

    AlbumScrollRunnable(AlbumActivity albumactivity)
    {
        activity = albumactivity;
    }

    @Override
    public final void run()
    {
        int i = activity.gridView.getFirstVisiblePosition();
        int j = activity.gridView.getLastVisiblePosition();
        activity.adapter.preloadImages(i, (j - i) + 1);
    }
}

/*
 * Keeps the album preview title in step with the pager by showing the selected page over the
 * number of image paths; scroll events are ignored.
 */
package com.qihoo360.commodity_barcode.activity;

import android.support.v4.view.ViewPager;

final class AlbumPageChangeListener implements ViewPager.OnPageChangeListener {

    final AlbumPreviewActivity activity;

    AlbumPageChangeListener(final AlbumPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageScrollStateChanged(final int state) {
    }

    @Override
    public final void onPageScrolled(final int arg0, final float arg1, final int arg2) {
    }

    @Override
    public final void onPageSelected(final int position) {
        // Pager positions start at zero, so position 2 with five paths shows "3/5".
        this.activity.titleView.setText(Integer.toString(position + 1) + "/" + this.activity.paths.length);
    }
}

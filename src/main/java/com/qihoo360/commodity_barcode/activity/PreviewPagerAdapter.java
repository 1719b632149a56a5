/*
 * Supplies ViewPager pages, one for each entry in the activity's paths array. Each page is a new
 * full-size ImageView that shows a placeholder on black while a LoadImageTask for its position
 * starts. The same view serves as the page's key object and is removed from the container when the
 * pager destroys that page.
 */
package com.qihoo360.commodity_barcode.activity;

import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.qihoo360.commodity_barcode.R;

final class PreviewPagerAdapter extends PagerAdapter {
    final AlbumPreviewActivity activity;

    PreviewPagerAdapter(AlbumPreviewActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final int getCount() {
        return activity.paths.length;
    }

    @Override
    public final boolean isViewFromObject(View arg0, Object arg1) {
        // The key returned by instantiateItem is the ImageView itself, so an identity comparison
        // is enough.
        return arg0 == arg1;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((ImageView) object);
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        ImageView view = new ImageView(activity);
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        view.setImageResource(R.drawable.default_img);
        view.setBackgroundColor(Color.BLACK);
        // The task is started after the placeholder is set, so the page shows something until the
        // real image arrives.
        new LoadImageTask(this, position, view).execute();
        return view;
    }
}

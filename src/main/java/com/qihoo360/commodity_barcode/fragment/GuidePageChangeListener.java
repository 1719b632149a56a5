/*
 * Keeps the three indicator dots and the fragment's currentPage in step with the page the guide
 * pager shows. Only onPageSelected does anything: the dot whose index matches the selected
 * position gets the solid image, and the other two get the outline image.
 */
package com.qihoo360.commodity_barcode.fragment;

import android.support.v4.view.ViewPager;

import com.qihoo360.commodity_barcode.R;

final class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

    final GuideFirstFragment fragment;

    GuidePageChangeListener(GuideFirstFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPageSelected(final int position) {
        // A position above 2 would leave all three dots as outlines.
        fragment.dot1.setImageResource(position == 0 ? R.drawable.dot_solid : R.drawable.dot_circle);
        fragment.dot2.setImageResource(position == 1 ? R.drawable.dot_solid : R.drawable.dot_circle);
        fragment.dot3.setImageResource(position == 2 ? R.drawable.dot_solid : R.drawable.dot_circle);
        fragment.currentPage = position;
    }

    @Override
    public final void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
    }

    @Override
    public final void onPageScrollStateChanged(final int state) {
    }
}

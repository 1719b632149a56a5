/*
 * Supplies the guide pager with one full-size ImageView per drawable in the fragment's
 * pageDrawables array, so the page count always equals that array's length. Each page view is
 * created and added to the container when the pager asks for it, and removed again when the pager
 * destroys it.
 */
package com.qihoo360.commodity_barcode.fragment;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

final class GuidePagerAdapter extends PagerAdapter {

    final GuideFirstFragment fragment;

    GuidePagerAdapter(GuideFirstFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final int getCount() {
        return fragment.pageDrawables.length;
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so an identity check is enough
        // here.
        return view == object;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(fragment.getActivity());
        container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // The pager only asks for positions below getCount, so position stays a valid index into
        // pageDrawables.
        imageView.setBackgroundDrawable(fragment.pageDrawables[position]);
        return imageView;
    }
}

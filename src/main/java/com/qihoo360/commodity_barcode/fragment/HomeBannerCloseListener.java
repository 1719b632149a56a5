/*
 * Closes a home banner: the tapped view's id is recorded as a disabled banner, and the banner area
 * is reloaded only when its first child is still tagged with the fragment's lock object.
 */
package com.qihoo360.commodity_barcode.fragment;

import android.view.View;

import com.qihoo360.commodity_barcode.decode.Logger;
import com.qihoo360.commodity_barcode.manger.PreferenceStore;

final class HomeBannerCloseListener implements View.OnClickListener {
    final HomeFragment fragment;

    HomeBannerCloseListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Negative ids, such as View.NO_ID (-1) on a view without an id, are not stored, but they
        // still reach the reload check below.
        if (view.getId() >= 0) {
            PreferenceStore.getInstance().addDisabledBannerId(view.getId());
        }
        Logger.debug("close banner id = " + view.getId());
        if (fragment.bannerLayout != null) {
            if (fragment.bannerLayout.getChildCount() > 0) {
                // The banner reloads only when the first child is still the current banner,
                // compared by reference to lock.
                if (fragment.bannerLayout.getChildAt(0).getTag() == fragment.lock) {
                    fragment.loadBanner();
                }
            }
        }
    }
}

/*
 * Handles a tap on the breathing scan button of the home page. If the page is scrolled, it jumps
 * back to the top, restores full scan opacity and hides the main bottom bar. It then zooms the
 * scan button and saves that the button has been clicked.
 */
package com.qihoo360.commodity_barcode.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.qihoo360.commodity_barcode.activity.Main;
import com.qihoo360.commodity_barcode.application.MyApplication;

final class HomeBreatheClickListener implements View.OnClickListener {
    final HomeFragment fragment;

    HomeBreatheClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Nothing runs once the activity is gone, so the clicked flag is also left unsaved.
        if (fragment.isActivityAlive() == true) {
            if (fragment.scrollView.getScrollY() != 0) {
                fragment.scrollView.scrollTo(0, 0);
                HomeFragment.setScanAlpha(fragment, 1.0F);
                ((Main) fragment.getActivity()).hideBottomBar();
                fragment.loaded = true;
            }
            HomeFragment.zoomScanButton(fragment);
            // commit writes synchronously, so the clicked flag is stored before onClick returns.
            SharedPreferences sp = MyApplication.getInstance().getSharedPreferences(
                    "scan_btn_breathe", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean("clicked", true);
            editor.commit();
        }
    }
}

/*
 * Handles a tap on the first guide page: it marks the first install as done, then calls
 * postToMainThread on the host activity, which must be a GuideActivity.
 */
package com.qihoo360.commodity_barcode.fragment;

import android.view.View;

import com.qihoo360.commodity_barcode.activity.GuideActivity;

final class GuideFirstClickListener implements View.OnClickListener {
    final GuideFirstFragment fragment;

    GuideFirstClickListener(GuideFirstFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        GuideActivity.setFirstInstallDone();
        ((GuideActivity) fragment.activity).postToMainThread();
    }
}

/*
 * When run, replaces the content of the guide screen's frame layout with the activity's second
 * guide fragment, committing the transaction on the support fragment manager.
 */
package com.qihoo360.commodity_barcode.activity;

import com.qihoo360.commodity_barcode.R;

final class GuideShowFragmentRunnable implements Runnable {

    final GuideActivity activity;

    GuideShowFragmentRunnable(final GuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.guide_framelayout, activity.secondGuideFragment).commit();
    }
}

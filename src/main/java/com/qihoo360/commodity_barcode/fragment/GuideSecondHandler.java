/*
 * Runs the last two steps of the second guide page as messages: message 0 vibrates for 100 ms and
 * sends message 1 to the fragment's handler, which swaps the lower layout to the last picture,
 * makes it clickable to enter the app and hides the upper layout.
 */
package com.qihoo360.commodity_barcode.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.qihoo360.commodity_barcode.R;

final class GuideSecondHandler extends Handler {
    final GuideSecondFragment fragment;

    GuideSecondHandler(GuideSecondFragment guideFragment) {
        this.fragment = guideFragment;
    }

    public final void handleMessage(Message msg) {
        if (msg.what == 0) {
            this.fragment.vibrator.vibrate(100);
            this.fragment.handler.sendEmptyMessage(1);
        } else if (msg.what == 1) {
            this.fragment.belowLayout.setBackgroundResource(R.drawable.guide_last);
            this.fragment.belowLayout.setOnClickListener(new GuideEnterClickListener(this));
            this.fragment.aboveLayout.setVisibility(View.GONE);
        }
    }
}

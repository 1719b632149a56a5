/*
 * Pauses the guide's auto-scroll while a finger is down and restarts it on release, with a new
 * Timer that fires GuideAutoScrollTask after 2000 ms and then every 2000 ms.
 */
package com.qihoo360.commodity_barcode.fragment;

import android.view.MotionEvent;
import android.view.View;

import java.util.Timer;

final class GuideTouchListener implements View.OnTouchListener {

    final GuideFirstFragment fragment;

    GuideTouchListener(GuideFirstFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A cancelled Timer cannot be scheduled again, which is why ACTION_UP builds a new
                // one.
                fragment.timer.cancel();
                break;

            case MotionEvent.ACTION_UP:
                fragment.timer = new Timer();
                fragment.timer.schedule(new GuideAutoScrollTask(this), 2000, 2000);
                break;
        }
        // Returning false leaves the event to the pager, so swiping still works.
        return false;
    }
}

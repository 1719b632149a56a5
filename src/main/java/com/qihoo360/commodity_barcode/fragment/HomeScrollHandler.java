/*
 * Animates the home screen's scroll view on the main thread, driven by messages from
 * HomeTouchListener and sharing that listener's offset, step, direction and touch-release fields.
 * Message 2 waits for the scroll to settle, then either starts a snap or, past availableHeight,
 * shows the activity's bottom bar. Message 1 moves the view one step every 10 ms toward
 * targetOffset, toggling the bottom bar and the fragment's loaded flag and fading the scan area by
 * how much of availableHeight is still showing. Nothing runs once the scroll view is null or the
 * fragment's activity is gone.
 */
package com.qihoo360.commodity_barcode.fragment;

import android.os.Handler;
import android.os.Message;

import com.qihoo360.commodity_barcode.activity.Main;

final class HomeScrollHandler extends Handler {
    final HomeTouchListener listener;

    HomeScrollHandler(HomeTouchListener homeTouchListener) {
        this.listener = homeTouchListener;
    }

    public final void handleMessage(Message msg) {
        int direction = 1;
        if (this.listener.fragment.scrollView != null && this.listener.fragment.isActivityAlive()) {
            int offset;
            float alpha;
            if (2 == msg.what) {
                offset = this.listener.fragment.scrollView.getScrollY();
                // The scroll moved since the last check, so its position is kept and checked again
                // in 50 ms; the next step runs only when two checks 50 ms apart match.
                if (offset != this.listener.lastScrollY) {
                    this.listener.lastScrollY = offset;
                    this.listener.scrollHandler.sendEmptyMessageDelayed(2, 50);
                } else if (this.listener.fragment.scrollView.getScrollY() < this.listener.fragment.availableHeight) {
                    if (this.listener.scrollUp) {
                        offset = this.listener.fragment.availableHeight;
                    } else {
                        offset = 0;
                    }
                    this.listener.targetOffset = offset;
                    this.listener.currentOffset = this.listener.fragment.scrollView.getScrollY();
                    if (!this.listener.scrollUp) {
                        direction = -1;
                    }
                    this.listener.scrollStep = this.listener.fragment.itemSpacing * direction;
                    this.listener.scrollHandler.sendEmptyMessage(1);
                } else {
                    ((Main) this.listener.fragment.getActivity()).showBottomBar();
                    this.listener.fragment.loaded = false;
                }
            } else if (1 == msg.what) {
                // Steps only while the finger is up; a new touch down clears touchReleased and so
                // stops the animation at its current offset.
                if (this.listener.currentOffset != this.listener.targetOffset && this.listener.touchReleased) {
                    this.listener.currentOffset = this.listener.currentOffset + this.listener.scrollStep;
                    // When the remaining distance is under one step the offset lands exactly on
                    // the target; e.g. availableHeight 300, scrollY 200, scrollUp and itemSpacing
                    // 40 give offsets 240 then 300, not 320.
                    if (Math.abs(this.listener.targetOffset - this.listener.currentOffset) < Math.abs(this.listener.scrollStep)) {
                        this.listener.currentOffset = this.listener.targetOffset;
                    }
                    this.listener.fragment.scrollView.scrollTo(0, this.listener.currentOffset);
                    // Below availableHeight the bottom bar hides and loaded is set; at or past it
                    // the bar shows and loaded clears.
                    if (this.listener.currentOffset < this.listener.fragment.availableHeight) {
                        ((Main) this.listener.fragment.getActivity()).hideBottomBar();
                        this.listener.fragment.loaded = true;
                    } else {
                        ((Main) this.listener.fragment.getActivity()).showBottomBar();
                        this.listener.fragment.loaded = false;
                    }
                    // Alpha is the share of availableHeight not yet scrolled away, e.g.
                    // availableHeight 300 with scrollY 240 gives 60/300 = 0.2; at or past
                    // availableHeight it is 0.
                    if (this.listener.fragment.availableHeight > this.listener.fragment.scrollView.getScrollY()) {
                        alpha = ((float) (this.listener.fragment.availableHeight - this.listener.fragment.scrollView.getScrollY())) / ((float) this.listener.fragment.availableHeight);
                    } else {
                        alpha = 0.0f;
                    }
                    HomeFragment.setScanAlpha(this.listener.fragment, alpha);
                    // Posts the next step in 10 ms until the target is reached.
                    if (this.listener.currentOffset != this.listener.targetOffset) {
                        sendEmptyMessageDelayed(1, 10);
                    }
                } else if (this.listener.touchReleased) {
                    if (this.listener.currentOffset < this.listener.fragment.availableHeight) {
                        ((Main) this.listener.fragment.getActivity()).hideBottomBar();
                        this.listener.fragment.loaded = true;
                    } else {
                        ((Main) this.listener.fragment.getActivity()).showBottomBar();
                        this.listener.fragment.loaded = false;
                    }
                    if (this.listener.fragment.availableHeight > this.listener.fragment.scrollView.getScrollY()) {
                        alpha = ((float) (this.listener.fragment.availableHeight - this.listener.fragment.scrollView.getScrollY())) / ((float) this.listener.fragment.availableHeight);
                    } else {
                        alpha = 0.0f;
                    }
                    HomeFragment.setScanAlpha(this.listener.fragment, alpha);
                }
            }
        }
    }
}

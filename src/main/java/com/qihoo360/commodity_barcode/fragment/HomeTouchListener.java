/*
 * Watches touches on the home scroll view, records the last drag direction and hands snapping to
 * HomeScrollHandler through fields both classes read and write. During a move it updates the scan
 * area's alpha; on release inside availableHeight it snaps at once toward availableHeight or 0,
 * and beyond it waits for the scroll to stop first. onTouch returns true only for a release that
 * starts a snap, consuming that event; other events pass on so the scroll view still scrolls
 * itself.
 */
package com.qihoo360.commodity_barcode.fragment;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

final class HomeTouchListener implements View.OnTouchListener {
    int currentOffset;  //当前位置
    final HomeFragment fragment;
    int lastScrollY;//scrollView的scrollY值
    private int lastTouchY; //用于下拉上拉响应值
    /**
     * Signed pixels per animation step: itemSpacing, negated when snapping down.
     */
    int scrollStep;
    Handler scrollHandler;//位置的改变通过handler方法
    boolean scrollUp;//是否往上
    private int touchSlop;//响应的最小
    int targetOffset;//目标距离
    boolean touchReleased;//松开功能

    HomeTouchListener(HomeFragment homeFragment) {
        this.fragment = homeFragment;
        this.touchSlop = 10;
        this.touchReleased = false;
        this.currentOffset = 0;
        this.scrollStep = 0;
        this.scrollHandler = new HomeScrollHandler(this);
    }

    public final boolean onTouch(View v, MotionEvent event) {
        int direction = 1;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            this.touchReleased = false;
            this.lastTouchY = (int) event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            this.touchReleased = true;
            // Released while part of the top area is still showing: the snap uses the direction of
            // the last drag that passed the slop.
            if (this.fragment.scrollView.getScrollY() < this.fragment.availableHeight) {
                int target;
                if (this.scrollUp) {
                    target = this.fragment.availableHeight;
                } else {
                    target = 0;
                }
                this.targetOffset = target;
                this.currentOffset = this.fragment.scrollView.getScrollY();
                if (!this.scrollUp) {
                    direction = -1;
                }
                this.scrollStep = this.fragment.itemSpacing * direction;
                this.scrollHandler.sendEmptyMessage(1);
                return true;
            }
            //已越过头部，等待滚动停止后再处理
            this.lastScrollY = this.fragment.scrollView.getScrollY();
            this.scrollHandler.sendEmptyMessageDelayed(2, 10);
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // The direction changes only after the finger moves more than touchSlop (10) pixels
            // from the last recorded point, so small jitter keeps the previous direction.
            if (Math.abs(((int) event.getY()) - this.lastTouchY) > this.touchSlop) {
                boolean up;
                // Screen y grows downward, so a non-negative change is a drag down and a negative
                // one a drag up; e.g. moving from 400 to 385 is 15 pixels up.
                if (((int) event.getY()) - this.lastTouchY >= 0) {
                    up = false;
                } else {
                    up = true;
                }
                this.scrollUp = up;
                this.lastTouchY = (int) event.getY();
            }
            if (this.fragment.scrollView.getScrollY() < this.fragment.availableHeight) {
                float alpha;
                if (this.fragment.availableHeight > this.fragment.scrollView.getScrollY()) {
                    alpha = ((float) (this.fragment.availableHeight - this.fragment.scrollView.getScrollY())) / ((float) this.fragment.availableHeight);
                } else {
                    alpha = 0.0f;
                }
                HomeFragment.setScanAlpha(this.fragment, alpha);
            }
        }
        return false;
    }
}

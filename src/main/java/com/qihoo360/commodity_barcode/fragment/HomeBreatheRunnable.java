/*
 * Holds the home fragment and calls startBreathing on it every time run is invoked, so one
 * instance can be posted again and again.
 */
package com.qihoo360.commodity_barcode.fragment;

/**
 * Posted task that restarts the fragment's breathing animation.
 */
final class HomeBreatheRunnable implements Runnable {
    final HomeFragment fragment;

    HomeBreatheRunnable(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.startBreathing();
    }
}

package com.qihoo360.commodity_barcode.fragment;

/**
 * Posted task that restarts the fragment's breathing animation.
 */
final class HomeRefreshRunnable implements Runnable {
    final HomeFragment fragment;

    HomeRefreshRunnable(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.startBreathing();
    }
}

/*
 * Runnable that, when run, reloads the home fragment's banner by calling loadBanner.
 */
package com.qihoo360.commodity_barcode.fragment;

final class HomeRefreshTask implements Runnable {

    final HomeFragment fragment;

    HomeRefreshTask(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.loadBanner();
    }
}

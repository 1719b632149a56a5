package com.qihoo360.commodity_barcode.activity;

import com.qihoo360.commodity_barcode.decode.Logger;

/**
 * Clears the home fragment's data before loading it again.
 */
final class DataUpdateRunnable implements Runnable {

    final Main activity;

    DataUpdateRunnable(Main main) {
        activity = main;
    }

    @Override
    public final void run() {
        Logger.debugWithTag("test", "updateData.....");
        activity.homeFragment.clearUserInfo();
        activity.homeFragment.reloadUserInfo();
    }
}

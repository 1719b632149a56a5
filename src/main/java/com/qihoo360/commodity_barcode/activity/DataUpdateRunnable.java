package com.qihoo360.commodity_barcode.activity;

import com.qihoo360.commodity_barcode.decode.Logger;
import com.qihoo360.commodity_barcode.event.ResetEvent;
import com.qihoo360.commodity_barcode.manger.QEventBus;

/**
 * Clears the home fragment's data before loading it again; ResetEvent makes Main reload its rows.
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
        QEventBus.getEventBus().post(new ResetEvent());
    }
}

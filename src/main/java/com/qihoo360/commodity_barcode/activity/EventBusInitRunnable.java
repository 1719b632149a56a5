/*
 * Delayed step of Main's startup. It logs, then posts a MainActivityHolder wrapping the Main
 * activity on QEventBus so subscribers get that reference.
 */
package com.qihoo360.commodity_barcode.activity;

import com.qihoo360.commodity_barcode.decode.Logger;
import com.qihoo360.commodity_barcode.manger.QEventBus;

final class EventBusInitRunnable implements Runnable {

    final InitDelayRunnable parent;

    EventBusInitRunnable(InitDelayRunnable delayRunnable) {
        parent = delayRunnable;
    }

    @Override
    public final void run() {
        Logger.info("later init handler..........");
        QEventBus.getEventBus().post(new MainActivityHolder(parent.activity));
    }
}

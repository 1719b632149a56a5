/*
 * Runs DataInitializer off the main thread with the application singleton, printing any exception
 * so a failed first-run setup does not crash the process.
 */
package com.qihoo360.commodity_barcode.application;

import com.qihoo360.commodity_barcode.decode.DataInitializer;

final class InitThread extends Thread {
    final MyApplication application;

    InitThread(MyApplication application) {
        this.application = application;
    }

    @Override
    public final void run() {
        try {
            DataInitializer
                    .initialize(MyApplication.getInstance());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

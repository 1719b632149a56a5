/*
 * Calls reportOpenCount on the MyApplication instance fetched at run time; each run reports once,
 * so running it twice reports twice.
 */
package com.qihoo360.commodity_barcode.activity;

import com.qihoo360.commodity_barcode.application.MyApplication;

/**
 * Reports one app open, 2000 ms after InitDelayRunnable runs.
 */
final class OpenCountReportRunnable implements Runnable {

    final InitDelayRunnable parent;

    OpenCountReportRunnable(InitDelayRunnable delayRunnable) {
        parent = delayRunnable;
    }

    @Override
    public final void run() {
        MyApplication.getInstance().reportOpenCount();
    }
}

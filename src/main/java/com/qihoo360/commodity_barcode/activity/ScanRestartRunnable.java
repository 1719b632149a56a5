/*
 * Makes the scan preview visible again when run, by calling the activity's
 * setPreviewVisible(true).
 */
package com.qihoo360.commodity_barcode.activity;

final class ScanRestartRunnable implements Runnable {

    final LightScanActivity activity;

    ScanRestartRunnable(final LightScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.setPreviewVisible(true);
    }
}

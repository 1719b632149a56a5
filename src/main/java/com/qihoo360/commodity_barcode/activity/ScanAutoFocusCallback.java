/*
 * Passes each autofocus completion to the scan activity's handler as message 260, whether focusing
 * succeeded or not; ScanFocusListener sends the same message on failure.
 */
package com.qihoo360.commodity_barcode.activity;

import android.hardware.Camera;

final class ScanAutoFocusCallback implements Camera.AutoFocusCallback {

    final LightScanActivity activity;

    ScanAutoFocusCallback(final LightScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAutoFocus(final boolean success, final Camera camera) {
        this.activity.handler.sendEmptyMessage(260);
    }
}

/*
 * Reports a focus failure to the scan activity by sending message 260 to its handler, the same
 * message sent when autofocus completes.
 */
package com.qihoo360.commodity_barcode.activity;

import com.qihoo360.commodity_barcode.decode.FocusFailureCallback;

final class ScanFocusListener implements FocusFailureCallback {

    final LightScanActivity activity;

    ScanFocusListener(final LightScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFailure() {
        this.activity.handler.sendEmptyMessage(260);
    }
}

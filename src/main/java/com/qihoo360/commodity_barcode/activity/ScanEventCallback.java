/*
 * Focus-failure callback that posts message 10 to the main activity's handler, the same message a
 * completed autofocus sends.
 */
package com.qihoo360.commodity_barcode.activity;

import com.qihoo360.commodity_barcode.decode.FocusFailureCallback;

final class ScanEventCallback implements FocusFailureCallback {
        final MainActivity mainActivity;
        ScanEventCallback(MainActivity activity) { mainActivity = activity; }
        public final void onFailure() { mainActivity.handler.sendEmptyMessage(10); }
    }

/*
 * Camera autofocus callback that posts message 10 to the main activity's handler whether focusing
 * succeeded or not.
 */
package com.qihoo360.commodity_barcode.activity;

import android.hardware.Camera;

final class AutoFocusListener implements Camera.AutoFocusCallback {
        final MainActivity mainActivity;
        AutoFocusListener(MainActivity activity) { mainActivity = activity; }
        public final void onAutoFocus(boolean success, Camera camera) {
            mainActivity.handler.sendEmptyMessage(10);
        }
    }

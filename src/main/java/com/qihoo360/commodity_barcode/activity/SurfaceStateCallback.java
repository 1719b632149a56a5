/*
 * Tracks the preview surface for LightScanActivity. surfaceReady turns on when the surface is
 * created and off when it is destroyed.
 */
package com.qihoo360.commodity_barcode.activity;

import android.view.SurfaceHolder;

final class SurfaceStateCallback implements SurfaceHolder.Callback {

    final LightScanActivity activity;

    SurfaceStateCallback(LightScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        activity.surfaceReady = false;

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // A create call while already ready is ignored. scheduleAutoFocus gets true only when the
        // activity isn't paused.
        if (!activity.surfaceReady) {
            activity.surfaceReady = true;
            activity.scheduleAutoFocus(!activity.paused);
        }
    }

    /**
     * Size and format changes are ignored.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {

    }

}

/*
 * Tracks whether the preview surface exists and starts autofocus scheduling when the surface first
 * appears.
 */
package com.qihoo360.commodity_barcode.activity;

import android.view.SurfaceHolder;

final class PreviewSurfaceCallback implements SurfaceHolder.Callback {
        final MainActivity mainActivity;
        PreviewSurfaceCallback(MainActivity activity) { mainActivity = activity; }

        public final void surfaceDestroyed(SurfaceHolder holder) {
            mainActivity.surfaceReady = false;
        }

        public final void surfaceCreated(SurfaceHolder holder) {
            // The surfaceReady guard turns a repeated create callback into a no-op until a destroy
            // clears the flag.
            if (!mainActivity.surfaceReady) {
                mainActivity.surfaceReady = true;
                // Passes true only when the activity is not paused.
                mainActivity.scheduleAutoFocus(!mainActivity.paused);
            }
        }

        /**
         * Size and format changes are ignored.
         */
        public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {}
    }

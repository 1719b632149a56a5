/*
 * Runs LightScanActivity's camera loop by message code. Code 257 asks for autofocus and 258 asks
 * for a preview frame, and each posts itself again while previewing is true. Code 259 starts or
 * stops the preview. Both loops end on their own once previewing turns false, after at most one
 * more request.
 */
package com.qihoo360.commodity_barcode.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

@SuppressLint("HandlerLeak")
final class ScanMessageHandler extends Handler {

    final LightScanActivity activity;

    ScanMessageHandler(LightScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        // A throw from a camera call skips that case's re-post, so the throwable is swallowed but
        // its loop also stops until the message is sent again.
        try {
            switch (message.what) {
            case 257:
                // Autofocus repeats every 1200 ms while previewing.
                activity.cameraManager.requestAutoFocus(activity.autoFocusCallback,
                        activity.focusFailureCallback);
                if (activity.previewing) {
                    activity.handler.sendEmptyMessageDelayed(257, 1200L);
                }
                break;

            case 258:
                // Frames are requested every 80 ms, at most 12.5 per second, while previewing.
                activity.cameraManager.requestPreviewFrame(activity.previewCallback);
                if (activity.previewing) {
                    activity.handler.sendEmptyMessageDelayed(258, 80L);
                }
                break;

            // For 259, arg1 of 0 stops the preview. Any other value starts it.
            case 259:
                if (message.arg1 == 0) {
                    activity.stopPreview();
                } else {
                    activity.startPreview();
                }
                break;
            }
        } catch (final Throwable throwable) {
            
        }

    }
}

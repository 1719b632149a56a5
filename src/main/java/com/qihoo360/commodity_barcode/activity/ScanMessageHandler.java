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
        try {
            switch (message.what) {
            case 257:
                activity.cameraManager.requestAutoFocus(activity.autoFocusCallback,
                        activity.scanResultCallback);
                if (activity.cameraOpened) {
                    activity.handler.sendEmptyMessageDelayed(257, 1200L);
                }
                break;

            case 258:
                activity.cameraManager.requestPreviewFrame(activity.previewCallback);
                if (activity.cameraOpened) {
                    activity.handler.sendEmptyMessageDelayed(258, 80L);
                }
                break;

            // For 259, arg1 of 0 updates the config directly. Any other value uses the UI-thread
            // variant.
            case 259:
                if (message.arg1 == 0) {
                    activity.updateInAppConfig();
                } else {
                    activity.updateInAppConfigOnUiThread();
                }
                break;
            }
        } catch (final Throwable throwable) {
            
        }

    }
}

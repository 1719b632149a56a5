/*
 * Main-thread handler that drives the scan loop of the camera activity. Message 1 requests
 * autofocus and message 2 requests a preview frame. While scanning is set, each re-posts itself, 1
 * after 1200 ms and 2 after 40 ms, so clearing the flag ends each loop after its next run. Message
 * 7 starts or stops scanning, and other codes are ignored.
 */
package com.qihoo360.commodity_barcode.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

@SuppressLint("HandlerLeak")
final class MainMessageHandler extends Handler {
        final MainActivity mainActivity;
        MainMessageHandler(MainActivity activity) { super(); mainActivity = activity; }

        public final void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                case 1:
                    mainActivity.cameraManager.requestAutoFocus(
                            mainActivity.autoFocusCallback, mainActivity.focusFailureCallback);
                    if (mainActivity.scanning)
                        mainActivity.handler.sendEmptyMessageDelayed(1, 1200L);
                    break;
                case 2:
                    mainActivity.cameraManager.requestPreviewFrame(mainActivity.previewCallback);
                    if (mainActivity.scanning)
                        mainActivity.handler.sendEmptyMessageDelayed(2, 40L);
                    break;
                case 7:
                    // arg1 0 stops scanning, and any other value starts it.
                    if (msg.arg1 == 0)
                        mainActivity.stopScanning();
                    else
                        mainActivity.startScanning();
                    break;
                }
            } catch (Throwable t) {}
        }
    }

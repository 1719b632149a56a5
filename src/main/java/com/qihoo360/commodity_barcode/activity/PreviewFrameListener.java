/*
 * Camera preview callback that passes each frame to the decode helper while scanning is on.
 */
package com.qihoo360.commodity_barcode.activity;

import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;

import com.qihoo360.commodity_barcode.decode.CropRequest;

final class PreviewFrameListener implements Camera.PreviewCallback {
        final MainActivity mainActivity;
        PreviewFrameListener(MainActivity activity) { mainActivity = activity; }
        public final void onPreviewFrame(byte[] data, Camera camera) {
            // Posts message 11 to the handler for every frame while bgHidden is false.
            if (!mainActivity.bgHidden) {
                mainActivity.handler.sendEmptyMessage(11);
            }
            // Frames that arrive while scanning is off, or before a decode helper exists, are
            // dropped.
            if (!mainActivity.scanning || mainActivity.decodeHelper == null) return;
            Point cameraRes = mainActivity.getCameraManager().getCameraResolution();
            // Only the framing rectangle inside the preview is decoded, not the whole frame as in
            // the album path.
            Rect framingRect = mainActivity.getCameraManager().computeFramingRectInPreview();
            CropRequest request = new CropRequest(
                    data, cameraRes.x, cameraRes.y, framingRect, false);
            mainActivity.decodeHelper.requestDecode(request, true);
        }
    }

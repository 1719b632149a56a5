/*
 * Feeds camera preview frames to the scan activity's decoder. While the activity is previewing and
 * has a decoder, each frame's data, the camera resolution and the framing rectangle mapped into
 * preview coordinates are wrapped in a CropRequest and queued for decoding.
 */
package com.qihoo360.commodity_barcode.activity;

import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;

import com.qihoo360.commodity_barcode.decode.CropRequest;

final class ScanPreviewCallback implements Camera.PreviewCallback {

    final LightScanActivity activity;

    ScanPreviewCallback(final LightScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPreviewFrame(final byte[] data, final Camera camera) {
        // A frame that arrives while the activity is not resumed sends message 261, and the decode
        // check below still runs for that frame.
        if (!this.activity.resumed) {
            this.activity.handler.sendEmptyMessage(261);
        }
        if (this.activity.previewing && this.activity.decoder != null) {
            Point cameraRes = activity.getCameraManager().getCameraResolution();
            Rect cropRect = activity.getCameraManager().computeFramingRectInPreview();
            CropRequest cropRequest = new CropRequest(
                    data, cameraRes.x,
                    cameraRes.y,
                    cropRect, false);
            this.activity.decoder.requestDecode(cropRequest);
        }

    }
}

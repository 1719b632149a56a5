/*
 * The crop mode submit action turns the crop view's selection into a CropRequest over the
 * activity's held preview frame and queues it on the decoder. When the crop view holds no bitmap,
 * it requests the whole frame instead. That request uses the constructor with a boolean flag
 * rather than the picked image path.
 */
package com.qihoo360.commodity_barcode.activity;

import android.graphics.Rect;
import android.view.View;

import com.qihoo360.commodity_barcode.decode.CropRequest;
import com.qihoo360.commodity_barcode.decode.Logger;

final class CropAndSubmitClickListener implements View.OnClickListener {

    final LightScanActivity activity;

    CropAndSubmitClickListener(LightScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        CropRequest cropRequest;
        if (activity.cropView.hasBitmap()) {
            Rect rect = new Rect();
            // getActualCropRect gives float edges, and round() moves each edge to the nearest
            // integer, for example 10.4 to 10 and 99.6 to 100.
            activity.cropView.getActualCropRect().round(rect);

            Logger.debug("crop rect: " + rect.left + " " + rect.top + " "
                    + rect.right
                    + " " + rect.bottom);
            Logger.debug("width=" + activity.previewSize.x + "height="
                    + activity.previewSize.y);

            cropRequest = new CropRequest(activity.frameData,
                    activity.previewSize.x, activity.previewSize.y,
                    rect, activity.pickedImagePath);
        } else {
            // The fallback covers the full preview, for example 0,0,640,480 for a 640x480 preview
            // size.
            Rect rect = new Rect(0, 0, activity.previewSize.x,
                    activity.previewSize.y);
            cropRequest = new CropRequest(activity.frameData,
                    activity.previewSize.x, activity.previewSize.y,
                    rect, true);
            Logger.debug("error!!! bitmap in cropImageView is null !!!");
        }
        // Both branches assign cropRequest, so each click queues exactly one decode request.
        activity.decoder.requestDecode(cropRequest);
    }
}

/*
 * Receives decoder outcomes for the camera activity and turns each kind into a UI action. QR codes
 * go to handleQrCode. Network results vibrate, save the framed barcode image when no result is
 * shown, and return the query with result code 101. Plain barcodes may open a dialog that offers
 * to save the query to history. A miss either reschedules a retry or shows a rate-limited hint
 * toast.
 */
package com.qihoo360.commodity_barcode.activity;

import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;

import com.qihoo360.commodity_barcode.decode.CameraManager;
import com.qihoo360.commodity_barcode.decode.ImageUtils;
import com.qihoo360.commodity_barcode.view.dialog.NetworkCheckDialog;

final class ScanResultCallback implements com.qihoo360.commodity_barcode.decode.ScanCallback {
        final MainActivity activity;
        ScanResultCallback(MainActivity activity) { this.activity = activity; }

        public final void onQrCodeResult(com.qihoo360.commodity_barcode.decode.ScanResult result) {
            activity.handleQrCode(result.query);
        }

        public final void onProductResult(com.qihoo360.commodity_barcode.decode.ScanResult result) {
            if (activity.resultShown) {
                Point cameraRes = new Point(activity.imageWidth, activity.imageHeight);
                Rect checkRect = new Rect(0, 0, cameraRes.x, cameraRes.y);
                new com.qihoo360.commodity_barcode.decode.CropRequest(
                        result.data, cameraRes.x, cameraRes.y, checkRect, true);
                com.qihoo360.commodity_barcode.decode.ScanController helper = activity.decodeHelper;
            } else {
                com.qihoo360.commodity_barcode.decode.AppState.setPending(true);
            }
        }

        public final void onNoResult() {
            // While a result is shown, a miss shows a long toast and reposts pendingRunnable to
            // run 1.5 s later; removeCallbacks first keeps only one copy queued.
            if (activity.resultShown) {
                activity.showLongToast("未检测到条码");
                activity.handler.removeCallbacks(activity.pendingRunnable);
                activity.handler.postDelayed(activity.pendingRunnable, 1500L);
            } else {
                long now = System.currentTimeMillis();
                // The hint shows at most once per 8 s: with lastResumeTime 0 and now 9000, the gap
                // 9000 exceeds 8000, so the stamp moves to 9000; a miss at 15000 gives 6000 and
                // returns.
                if (activity.resultShown || now - activity.lastResumeTime <= 8000L) return;
                activity.lastResumeTime = now;
                // The stamp advances even while scanning is off, so that call uses up the window
                // without showing a toast.
                if (activity.scanning) activity.showShortToast("请对准价签");
            }
        }

        public final void onNetworkResult(com.qihoo360.commodity_barcode.decode.ScanResult result) {
            activity.vibrator.vibrate(100L);
            String query = result.query;
            String barcodeType = result.barcodeType;

            // The barcode image is saved only when no result is shown, and it is cut from the
            // frame with the preview's framing rectangle.
            if (!activity.isResultShown()) {
                CameraManager cm = activity.getCameraManager();
                byte[] nv21 = result.data;
                int width = result.width;
                int height = result.height;
                Rect framingRect = cm.computeFramingRectInPreview();

                com.google.zxing.PlanarYUVLuminanceSource yuvSource;
                // A null framing rectangle passes a null source to saveBarcodeImage.
                if (framingRect == null) {
                    yuvSource = null;
                } else {
                    int rectLeft = framingRect.left;
                    int rectTop = framingRect.top;
                    int rectWidth = framingRect.width();
                    int rectHeight = framingRect.height();
                    // The final false tells zxing not to mirror the luminance data horizontally.
                    yuvSource = new com.google.zxing.PlanarYUVLuminanceSource(
                            nv21, width, height, rectLeft, rectTop, rectWidth, rectHeight, false);
                }
                ImageUtils.saveBarcodeImage(yuvSource, query, true);
            }

            Intent intent = new Intent();
            intent.putExtra("query", query);
            intent.putExtra("barcode_type", barcodeType);
            // Result code 101, carrying the query and barcode_type extras, ends the activity for
            // its caller to read.
            activity.setResult(101, intent);
            activity.finish();
        }

        public final void onBarcodeResult(com.qihoo360.commodity_barcode.decode.ScanResult result) {
            // The dialog opens when shouldShow is true or a result is shown; the method returns
            // early only when both are false.
            if (!NetworkCheckDialog.shouldShow() && !activity.isResultShown()) return;
            NetworkCheckDialog dialog = new NetworkCheckDialog(activity);
            dialog.setOkListener(new SaveHistoryClickListener(this, result, dialog));
            dialog.setCancelListener(new SaveHistoryCancelClickListener(this, dialog));
            dialog.setOnDismissListener(new SaveHistoryDismissListener(this));
            // Any exception from show is logged instead of propagating to the decoder.
            try {
                dialog.show();
            } catch (Exception e) {
                com.qihoo360.commodity_barcode.decode.Logger.log(e);
            }
        }
    }

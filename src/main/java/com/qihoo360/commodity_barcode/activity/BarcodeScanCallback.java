/*
 * Receives LightScanActivity's scan outcomes and turns them into dialogs, hints or a barcode
 * check. QR and product results are ignored. A miss while cropping, or a barcode result while the
 * network dialog may show, opens a NetworkCheckDialog. Every such dialog gets a dismiss listener
 * that resets NetworkCheckDialog's static shown flag and time and reschedules the activity's
 * retryTask on its handler. A network result passes the query and barcode type to
 * checkBarcodeExist. Outside crop mode it first saves the current frame, so scanImagePath points
 * at it.
 */
package com.qihoo360.commodity_barcode.activity;

import android.graphics.Rect;

import com.google.zxing.PlanarYUVLuminanceSource;
import com.qihoo360.commodity_barcode.R;
import com.qihoo360.commodity_barcode.decode.CameraManager;
import com.qihoo360.commodity_barcode.decode.ImageDataReturn;
import com.qihoo360.commodity_barcode.decode.ImageUtils;
import com.qihoo360.commodity_barcode.decode.Logger;
import com.qihoo360.commodity_barcode.decode.ScanCallback;
import com.qihoo360.commodity_barcode.decode.ScanResult;
import com.qihoo360.commodity_barcode.view.dialog.NetworkCheckDialog;

final class BarcodeScanCallback implements ScanCallback {

    final LightScanActivity activity;

    BarcodeScanCallback(LightScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onQrCodeResult(final ScanResult scanResult) {

    }

    @Override
    public void onProductResult(final ScanResult scanResult) {

    }

    @Override
    public void onNoResult() {
        // In crop mode a miss is answered with a dialog whose cancel button finishes the activity.
        // Dismissing it by any route reschedules retryTask.
        if (activity.cropping) {
            final NetworkCheckDialog no = new NetworkCheckDialog(
                    activity, R.string.publish_dialog_tips_tile, R.string.publish_dialog_no_barcode,
                    R.string.cancel, true);
            no.setCancelListener(new FinishDialogClickListener(this, no));
            no.setOnDismissListener(new DialogResetDismissListener(this));
            // Any exception from show() is logged and swallowed, so the callback still returns
            // normally.
            try {
                no.show();
            } catch (final Exception e) {
                Logger.error(e);
            }
            return;
        }
        // The hint is rate-limited through resumeTime. With resumeTime at 10000, a miss at 17000
        // shows nothing. A miss at 18001 exceeds 8000, so resumeTime becomes 18001 and the next
        // hint waits another 8 seconds.
        final long currentTimeMillis = System.currentTimeMillis();
        if (!activity.cropping && currentTimeMillis - activity.resumeTime > 8000L) {
            activity.resumeTime = currentTimeMillis;
            // resumeTime advances even when no preview is running, so a hint skipped then still
            // restarts the 8-second window.
            if (activity.previewing) {
                activity.showToast("请对准价签");
            }
        }
    }

    @Override
    public void onNetworkResult(final ScanResult scanResult) {
        Logger.traceWithTag("sam lee2", "onBarcodeWithOutPriceTag");
        // Outside this gate the result is dropped without any action.
        if (NetworkCheckDialog.shouldShow() || activity.isCropping()) {

            // Only live scanning saves the frame. In crop mode scanImagePath keeps whatever value
            // it already had.
            if (!activity.isCropping()) {
                // The rectangle spans the whole frame, for example 0,0 to 1280,720 for a 1280x720
                // frame, so the full image becomes the luminance source.
                final Rect crop = new Rect(0, 0, scanResult.width,
                        scanResult.height);

                activity.getCameraManager();
                final PlanarYUVLuminanceSource source = CameraManager.buildLuminanceSource(scanResult.data,
                        scanResult.width, scanResult.height, crop);
                activity.scanImagePath = ImageUtils.saveBarcodeImage(source, "",
                        false);
            }
            // The check gets the decoded query string and barcode type, not the saved image.
            activity.checkBarcodeExist(
                    new ImageDataReturn(scanResult.query, scanResult.barcodeType));
        }

    }

    @Override
    public void onBarcodeResult(final ScanResult scanResult) {
        if (NetworkCheckDialog.shouldShow() || activity.isCropping()) {
            final NetworkCheckDialog no = new NetworkCheckDialog(
                    activity, R.string.publish_dialog_no_network, R.string.cancel, R.string.publish_dialog_config_network);
            // Settings opens the system settings and cancel finishes the activity. Either way, or
            // on back, the dismiss listener resets the shared dialog state and restarts retryTask
            // after 1.8 s.
            no.setOkListener(new OpenSettingsClickListener(this, no));
            no.setCancelListener(new ExitDialogClickListener(this, no));
            no.setOnDismissListener(new ResetDialogDismissListener(this));
            try {
                no.show();
            } catch (final Exception e) {
                Logger.error(e);
            }
        }
    }
}

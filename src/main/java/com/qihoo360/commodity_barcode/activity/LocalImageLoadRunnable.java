/*
 * Prepares a picture picked from the album for barcode scanning. run decodes the file at a bounded
 * size, rescales it, writes it out as a new JPEG file, and records that file's path on
 * LightScanActivity. It then stores the bitmap's size, its NV21 bytes and a matching preview size
 * on the activity. Work on views is posted to the main looper: a toast when no bitmap results,
 * otherwise the crop view's image.
 */
package com.qihoo360.commodity_barcode.activity;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;

import com.qihoo360.commodity_barcode.application.MyApplication;
import com.qihoo360.commodity_barcode.util.BitmapLoader;
import com.qihoo360.commodity_barcode.util.Size;
import com.qihoo360.commodity_barcode.decode.FileCopyUtils;
import com.qihoo360.commodity_barcode.decode.ImageUtils;
import com.qihoo360.commodity_barcode.decode.Logger;
import com.qihoo360.commoditybarcode.utils.JniInterface;

import java.io.File;
import java.io.FileOutputStream;

final class LocalImageLoadRunnable implements Runnable {

    final LightScanActivity activity;
    final String path;

    LocalImageLoadRunnable(final LightScanActivity activity, final String path) {
        this.activity = activity;
        this.path = path;
    }

    @Override
    public final void run() {

        final String strPath = this.path.replaceAll("file://", "");
        final DisplayMetrics dm = MyApplication.getInstance().getResources().getDisplayMetrics();
        // The target is three quarters of the screen; a 1080x1920 display gives 810x1440.
        final int active_width = dm.widthPixels * 3 / 4;
        final int active_height = dm.heightPixels * 3 / 4;

        int sampleWidth = active_width;
        int sampleHeight = active_height;

        // Screens narrower than 1280 pixels use a fixed width of 1000 instead, so the 1080-wide
        // example becomes 1000x1440, wider than its three-quarter value.
        if (dm.widthPixels < 1280) {
            sampleWidth = 1000;
        }

        final BitmapLoader loader = new BitmapLoader();
        Bitmap bmp = loader.decodeScaled(strPath, new Size(sampleWidth, sampleHeight));

        final Bitmap scaledBitmap = BitmapLoader.scaleBitmap(bmp, new Size(sampleWidth, sampleHeight));

        // scaleBitmap may return the same object it was given, so the decoded bitmap is recycled
        // only when it is non-null and differs from the result.
        if (bmp != scaledBitmap && bmp != null) {
            bmp.recycle();
        }

        bmp = scaledBitmap;

        if (bmp == null) {
            final Handler han = new Handler(Looper.getMainLooper());
            han.post(new InvalidImageToastRunnable(this));

            Logger.error("error!!! getLocalImage failed!");

        } else {
            // re-encode the scaled image into a new picture file
            final File newFile = ImageUtils.createPicFile();
            try {
                final FileOutputStream fos = new FileOutputStream(newFile);
                bmp.compress(Bitmap.CompressFormat.JPEG, 70, fos);
                fos.flush();
                fos.close();
                FileCopyUtils.copy(strPath, newFile.getCanonicalPath());
                // scanImagePath is set only after the write and copy succeed; an exception is
                // logged and leaves the previous path in place.
                activity.scanImagePath = newFile.getCanonicalPath();

            } catch (final Exception e) {
                Logger.exception(e);
            }

            // imageWidth and imageHeight receive the bitmap width and height, which also
            // become previewSize below.
            activity.imageWidth = bmp.getWidth();
            activity.imageHeight = bmp.getHeight();

            // frameData and previewSize both come from this one bitmap, so the byte buffer matches
            // the stored dimensions.
            final byte[] data = JniInterface.bitmapToNv21(bmp);

            final Handler han = new Handler(Looper.getMainLooper());
            han.post(new SetScanBitmapRunnable(this, bmp));

            final Point point = new Point(activity.imageWidth, activity.imageHeight);
            activity.frameData = data;
            activity.previewSize = point;

        }

    }

}

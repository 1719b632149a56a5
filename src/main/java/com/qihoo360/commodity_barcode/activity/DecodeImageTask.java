/*
 * Decodes an image file picked from the album on a worker thread and feeds it into the same decode
 * helper that camera frames use. It reads the EXIF rotation, loads a downsampled bitmap, converts
 * that bitmap to NV21 bytes, posts a rotated copy to the main looper for display, then requests a
 * decode over the whole image. The image size is kept on the activity, where other callbacks read
 * it later.
 */
package com.qihoo360.commodity_barcode.activity;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;

import com.qihoo360.commodity_barcode.R;
import com.qihoo360.commodity_barcode.application.MyApplication;
import com.qihoo360.commoditybarcode.utils.JniInterface;

final class DecodeImageTask implements Runnable {
        final MainActivity mainActivity;
        final String imagePath;
        DecodeImageTask(MainActivity activity, String path) { mainActivity = activity; imagePath = path; }
        public final void run() {
            // Removes every file URI prefix, because the image helpers take a plain file path.
            String path = imagePath.replaceAll("file://", "");
            int rotation = com.qihoo360.commodity_barcode.decode.ImageUtils.readExifRotation(path);
            Bitmap bitmap = com.qihoo360.commodity_barcode.decode.ImageUtils.decodeSampledBitmap(path);
            // A bitmap that fails to load shows an error message and finishes the activity, unless
            // the activity is null or already finishing.
            if (bitmap == null) {
                if (mainActivity == null || mainActivity.isFinishing()) return;
                MainActivity.showMessage(mainActivity, MyApplication.getInstance().getString(R.string.scan_barcode_error));
                mainActivity.finish();
                return;
            }
            // The bitmap's size is kept, so the crop below spans the whole image.
            mainActivity.imageWidth = bitmap.getWidth();
            mainActivity.imageHeight = bitmap.getHeight();
            // The NV21 bytes come from the unrotated bitmap, so the decoder sees the original
            // orientation; only the displayed copy is rotated.
            byte[] nv21 = JniInterface.bitmapToNv21(bitmap);
            Bitmap displayBitmap = rotation != 0 ? com.qihoo360.commodity_barcode.decode.ImageUtils.rotateBitmap(bitmap, rotation) : bitmap;
            new Handler(Looper.getMainLooper()).post(new ShowBitmapTask(this, displayBitmap));
            // Waits 40 ms after posting the display task before decoding; an interrupt during the
            // sleep is swallowed.
            try { Thread.sleep(40L); } catch (Exception e) {}
            Point cameraRes = new Point(mainActivity.imageWidth, mainActivity.imageHeight);
            Rect cropRect = new Rect(0, 0, cameraRes.x, cameraRes.y);
            com.qihoo360.commodity_barcode.decode.CropRequest request =
                    new com.qihoo360.commodity_barcode.decode.CropRequest(
                            nv21, cameraRes.x, cameraRes.y, cropRect, true);
            // Example: an 800x600 bitmap gives the rectangle (0, 0, 800, 600) and a request over
            // the full 800x600 frame.
            mainActivity.decodeHelper.requestDecode(request, true);
        }
    }

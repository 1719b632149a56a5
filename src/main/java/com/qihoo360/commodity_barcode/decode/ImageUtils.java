/*
 * Turns camera luminance frames and stored photos into bitmaps and image files. saveBarcodeImage
 * renders a half-size thumbnail from the frame and round-trips it through PNG. It then rotates it
 * a quarter turn, writes a JPEG to a file from createPicFile or createScanFile, copies that file
 * and may start an upload. The other helpers decode files with downsampling, read EXIF rotation,
 * rotate bitmaps and crop to a circle, and loadBitmap chains calculateInSampleSize, decoding and
 * toRoundBitmap.
 */
package com.qihoo360.commodity_barcode.decode;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.os.Environment;
import android.text.TextUtils;

import com.google.zxing.PlanarYUVLuminanceSource;
import com.qihoo360.commodity_barcode.application.MyApplication;
import com.qihoo360.commodity_barcode.http.UploadScanImgTask;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class ImageUtils {

    /**
     * Fourteen powers of two, from 2 up to 16384.
     */
    public static int[] sampleSizes = new int[]{2, 4, 8, 16, 32, 64, 128, 256, 512, 1024, 2048, 4096, 8192, 16384};


    /**
     * Encodes the bitmap as lossless PNG and then recycles it, so the caller must not touch the
     * bitmap afterwards; a failure closing the in-memory stream is only logged because the bytes
     * are already copied out.
     */
    private static byte[] toPngBytes(final Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        bitmap.recycle();
        byte[] bytes = stream.toByteArray();
        try {
            stream.close();
        } catch (Exception e) {
            Logger.debug(e.toString());
        }
        return bytes;
    }

    /**
     * Returns the written file's path, an empty string when no target file could be made, or null
     * when writing throws an IOException. An empty prefix picks a timestamped file; any other
     * prefix goes to createScanFile with clear set, which deletes everything already in the scan
     * directory first.
     */
    public static String saveBarcodeImage(PlanarYUVLuminanceSource rawResult, String filePrefix, boolean upload) {
        File file;
        if (TextUtils.isEmpty(filePrefix)) {
            file = createPicFile();
        } else {
            file = createScanFile(filePrefix, true);
        }

        String path = "";
        if (file == null) {
            path = "";
        } else {
            // A file of the same name left by an earlier call is removed so the new JPEG replaces
            // it.
            if (file.exists()) {
                file.delete();
            }
            try {
                // Both sizes are halved, and the pixel array from renderThumbnail() is read with stride width,
                // so it needs at least width * height entries. Example: getWidth() of 1280 and getHeight() of 720
                // give a 640x360 bitmap.
                int width = rawResult.getWidth() / 2;
                int height = rawResult.getHeight() / 2;
                int[] rawPix = rawResult.renderThumbnail();

                Bitmap bitmap = Bitmap.createBitmap(rawPix, 0, width, width, height, Bitmap.Config.ARGB_8888);
                // The PNG round trip is lossless, so the decoded copy has the same pixels; it
                // recycles the first bitmap and yields a fresh one.
                byte[] pngb = toPngBytes(bitmap);
                Bitmap bmp = BitmapFactory.decodeByteArray(pngb, 0, pngb.length);
                // rotate90 recycles bmp when it returns a new bitmap, so only rotatedbmp is valid
                // after this.
                Bitmap rotatedbmp = rotate90(bmp);
                FileOutputStream fos = new FileOutputStream(file);
                // JPEG at quality 70; the stream is flushed and closed before the path is read and
                // copied, so the copy sees the whole file.
                rotatedbmp.compress(Bitmap.CompressFormat.JPEG, 70, fos);
                fos.flush();
                fos.close();

                String fileName = file.getCanonicalPath();
                FileCopyUtils.copyFile(fileName);
                //仅在要求上报且处于wifi下时上传图片
                if (upload && NetworkUtils.isWifiConnected(MyApplication.getInstance())) {
                    new UploadScanImgTask("0", "", "").execute(fileName);
                }
                path = file.toString();
            } catch (FileNotFoundException e) {
                Logger.debug(e.toString());
                path = null;
            } catch (IOException e) {
                Logger.debug(e.toString());
                path = null;
            }
        }
        return path;
    }

    /**
     * Turns the bitmap a quarter turn, swapping width and height, e.g. 640x360 becomes 360x640. If
     * allocation runs out of memory the input comes back unrotated and is not recycled; otherwise
     * the input is recycled and the new bitmap returned.
     */
    private static Bitmap rotate90(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate(90f);

        Bitmap rotated = null;
        try {
            rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } catch (OutOfMemoryError e) {
            // Ignore OOM.
        }
        if (rotated == null) {
            rotated = bitmap;
        }
        if (bitmap != rotated) {
            bitmap.recycle();
        }
        return rotated;
    }

    /**
     * Builds, but does not create, a JPEG path in a pictures directory on external storage, making
     * the directory if needed. The name holds the date and time to the second, so two calls in the
     * same second return the same path. Returns null when the directory is missing and cannot be
     * made.
     */
    public static File createPicFile() {
        File mediaStorageDir = null;
        File file = null;
        try {
            mediaStorageDir = new File(Environment.getExternalStorageDirectory()
                    + File.separator + "mashangmai/pics/");
        } catch (Exception e) {
            Logger.debug("Error in Creating mediaStorageDir: " + null);
        }
        if (!mediaStorageDir.exists() && !mediaStorageDir.mkdirs()) {
            Logger.debug("failed to create directory, check if you have the WRITE_EXTERNAL_STORAGE permission");
        } else {
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            String mImageName = "IMG_" + timeStamp + ".jpg";
            file = new File(mediaStorageDir.getPath() + File.separator
                    + mImageName);
            Logger.debug("scan file path = " + file.getAbsolutePath());
        }
        return file;
    }

    /**
     * Works like createPicFile, but uses a separate scan directory and a fixed name built from
     * siginid, so the same id always maps to the same file. With clear set, every entry listed in
     * the directory is handed to delete first; an exception on one entry is logged and the loop
     * goes on.
     */
    public static File createScanFile(String siginid, boolean clear) {

        File mediaStorageDir = null;
        File file = null;
        try {
            mediaStorageDir = new File(Environment.getExternalStorageDirectory()
                    + File.separator + "mashangmai/scan_pics/");
        } catch (Exception e) {
            Logger.debug("Error in Creating mediaStorageDir: " + null);
        }
        if (!mediaStorageDir.exists() && !mediaStorageDir.mkdirs()) {
            Logger.debug("failed to create directory, check if you have the WRITE_EXTERNAL_STORAGE permission");
        } else {
            if (clear) {
                File[] files = mediaStorageDir.listFiles();
                if (files != null && files.length > 0) {
                    for (File subfile : files) {
                        try {
                            subfile.delete();
                        } catch (Exception e) {
                            Logger.error(e);
                        }
                    }
                }
            }
            String mImageName = "SCAN_" + siginid + ".jpg";
            file = new File(mediaStorageDir.getPath() + File.separator + mImageName);
            Logger.debug("scan file path = " + file.getAbsolutePath());
        }
        return file;
    }


    /**
     * Decodes in two passes: the first, with inJustDecodeBounds, only fills outWidth and
     * outHeight, and the second decodes pixels with the divisor taken from those sizes. Example:
     * 2500x1200 gives 2500 / 1000 = 2.5, truncated to inSampleSize 2.
     */
    public static Bitmap decodeSampledBitmap(String fileName) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(fileName, options);
        options.inJustDecodeBounds = false;
        int be = 1;

        int width = options.outWidth;
        int height = options.outHeight;
        int size = 1000;
        // Images whose longer side is at most 1000 keep divisor 1 and decode at full size. A
        // square image is divided by its height, e.g. 3000x3000 gives inSampleSize 3.
        if (width > height && width > size) {
            be = (int) (options.outWidth / (float) size);
        } else if (width <= height && height > size) {
            be = (int) (options.outHeight / (float) size);
        }
        if (be <= 0) {
            be = 1;
        }
        options.inSampleSize = be;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        options.inPurgeable = true;
        options.inInputShareable = true;
        Bitmap bm = BitmapFactory.decodeFile(fileName, options);
        return bm;
    }

    /**
     * Cuts a square of side min(width, height) and draws it through a filled rounded rectangle
     * whose radius is half that side, giving a circular image on a transparent background. A wide
     * image loses equal strips left and right, e.g. 300x200 takes source x 50 to 250 into a
     * 200x200 output with radius 100. A tall image keeps its top square, e.g. 200x300 takes y 0 to
     * 200. The radius uses integer division, so a side of 201 gives 100.
     */
    public static Bitmap toRoundBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float roundPx = 0;
        float left = 0, top = 0, right = 0, bottom = 0, dst_left = 0, dst_top = 0, dst_right = 0, dst_bottom = 0;
        if (width <= height) {
            roundPx = width / 2;
            left = 0;
            top = 0;
            right = width;
            bottom = width;
            height = width;
            dst_left = 0;
            dst_top = 0;
            dst_right = width;
            dst_bottom = width;
        } else {
            roundPx = height / 2;

            float clip = (width - height) / 2;

            left = clip;
            right = width - clip;
            top = 0;
            bottom = height;
            width = height;

            dst_left = 0;
            dst_top = 0;
            dst_right = height;
            dst_bottom = height;
        }

        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect src_rect = new Rect((int) left, (int) top, (int) right, (int) bottom);
        final Rect dst_rect = new Rect((int) dst_left, (int) dst_top, (int) dst_right, (int) dst_bottom);

        final RectF rectF = new RectF(dst_rect);

        paint.setAntiAlias(true);

        // Starts fully transparent so the area outside the rounded mask stays clear.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);

        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        // SRC_IN keeps the photo only where the mask was already painted, so the mask must be
        // drawn before this mode is set.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, src_rect, dst_rect, paint);

        return output;
    }

    /**
     * Maps the EXIF orientation tag to 0, 90, 180 or 270 degrees; a missing tag, a mirrored
     * orientation or a read error all give 0.
     */
    public static int readExifRotation(String imagePath) {
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(imagePath);
            int orientation = exifInterface.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
            return degree;
        } catch (IOException e) {
            Logger.debug(e.toString());
        }

        return 0;
    }

    /**
     * Returns the input itself when degree is 0, bitmap is null or allocation runs out of memory.
     * Otherwise the rotated copy is returned and the input recycled, so callers must use only the
     * return value.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int degree) {
        if (degree != 0 && 0 != degree && null != bitmap) {
            Matrix matrix = new Matrix();
            matrix.setRotate(degree, bitmap.getWidth(), bitmap.getHeight());
            try {
                Bitmap bmp2 = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                if (bitmap != bmp2) {
                    bitmap.recycle();
                    bitmap = bmp2;
                }
            } catch (OutOfMemoryError e) {

            }
        }
        return bitmap;
    }

    /**
     * Starts from the shorter side divided by 500, rounded, then raises the divisor until the
     * decoded pixel count is at most 500 * 500 * 2 = 500000. Example: 4000x3000 gives round(3000 /
     * 500) = 6, and 12000000 / 36 is about 333333, so the result is 6. For 1200x600, round(1.2) =
     * 1 and 720000 exceeds the cap, so it becomes 2.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options) {
        int inSampleSize = 1;
        int height = options.outHeight;
        int width = options.outWidth;
        int reqHeight = 500;
        int reqWidth = 500;

        if (height > reqHeight || width > reqWidth) {

            if (width > height) {
                inSampleSize = Math.round((float) height / (float) reqHeight);
            } else {
                inSampleSize = Math.round((float) width / (float) reqWidth);
            }
            final float totalPixels = width * height;
            final float totalReqPixelsCap = reqWidth * reqHeight * 2;
            // A start of 0, e.g. 501x100 where round(0.2) = 0, divides by zero in float and gives
            // infinity, so this loop raises it to 1.
            while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
                inSampleSize++;
            }
        }
        return inSampleSize;
    }

    /**
     * Throws FileNotFoundException when FileUtil reports the path missing; otherwise decodes at
     * the computed sample size and returns the circular crop from toRoundBitmap, not the decoded
     * bitmap.
     */
    public static Bitmap loadBitmap(String path) throws FileNotFoundException {
        if (!FileUtil.exists(path)) {
            throw new FileNotFoundException("image not found");
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = calculateInSampleSize(options);
        options.inJustDecodeBounds = false;
        Bitmap btime = BitmapFactory.decodeFile(path, options);
        return toRoundBitmap(btime);
    }
}

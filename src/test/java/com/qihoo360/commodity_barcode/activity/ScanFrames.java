/*
 * Builds the inputs the scanner tests feed the app: raw NV21 preview frames and PNG photo files
 * holding codes drawn by the ZXing writer. It also opens the camera on a scanner activity and
 * steps the main looper and real time until a condition holds. Frames reach the app only through
 * the camera that openCamera returns, which until passes each frame to. noDialogShownYet resets
 * static and stored state that would otherwise leak between tests.
 */
package com.qihoo360.commodity_barcode.activity;

import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.qihoo360.commodity_barcode.decode.CameraManager;
import com.qihoo360.commodity_barcode.view.dialog.NetworkCheckDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.Callable;
import javax.imageio.ImageIO;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/** Camera frames and photos holding codes that ZXing's writer makes, and the device's camera. */
final class ScanFrames {
    /**
     * The preview size the frames are built for.
     */
    static final int W = 640, H = 480;

    /** A 640x480 NV21 frame: an EAN-13 running down the frame (as the camera sees it), or a QR code. */
    static byte[] frame(String text, BarcodeFormat format) throws Exception {
        // NV21 holds W*H luminance bytes plus half as many chroma bytes: 640*480*3/2 = 460800.
        // Filling with 255 makes the luminance all white.
        byte[] frame = new byte[W * H * 3 / 2];
        Arrays.fill(frame, (byte) 255);
        if (format == BarcodeFormat.EAN_13) {
            BitMatrix bars = new MultiFormatWriter().encode(text, format, 300, 120);
            for (int x = 0; x < bars.getWidth(); x++)
                for (int y = 0; y < bars.getHeight(); y++)
                    if (bars.get(x, y)) frame[(90 + x) * W + 260 + y] = 0;
        } else if (format != null) {
            // A 240-pixel square, centred: row offset (480-240)/2 = 120, column offset (640-240)/2
            // = 200.
            BitMatrix qr = qr(text, 240);
            for (int x = 0; x < 240; x++)
                for (int y = 0; y < 240; y++)
                    if (qr.get(x, y)) frame[(120 + y) * W + 200 + x] = 0;
        }
        // A null format leaves the frame blank white.
        return frame;
    }

    static BitMatrix qr(String text, int size) throws Exception {
        // The UTF-8 hint lets non-ASCII text be encoded.
        return new MultiFormatWriter().encode(text, BarcodeFormat.QR_CODE, size, size,
                Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
    }

    /** A 600x400 PNG photo with the code lying across its middle. */
    static String photo(String text, BarcodeFormat format) throws Exception {
        // With a null format the 1x1 matrix is never read, since black stays false, so the photo
        // is all white.
        BitMatrix m = format == null ? new BitMatrix(1) : format == BarcodeFormat.QR_CODE ? qr(text, 200)
                : new MultiFormatWriter().encode(text, format, 400, 200);
        BufferedImage img = new BufferedImage(600, 400, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 600; x++)
            for (int y = 0; y < 400; y++) {
                // The offsets centre the matrix. A 400x200 barcode gives mx = x-100 and my =
                // y-100; pixels outside the matrix stay white.
                int mx = x - (600 - m.getWidth()) / 2, my = y - (400 - m.getHeight()) / 2;
                boolean black = format != null && mx >= 0 && my >= 0 && mx < m.getWidth() && my < m.getHeight() && m.get(mx, my);
                img.setRGB(x, y, black ? 0 : 0xffffff);
            }
        File f = File.createTempFile("photo", ".png");
        ImageIO.write(img, "png", f);
        return f.getPath();
    }

    /** The surface is created, as the device does once the screen shows; returns the opened camera. */
    static Camera openCamera(ScanBaseActivity activity, int surfaceId) {
        SurfaceView view = (SurfaceView) activity.findViewById(surfaceId);
        // Calls surfaceCreated on every callback the activity registered on the fake holder, then
        // idles the looper so work they post runs.
        for (SurfaceHolder.Callback cb : shadowOf(view).getFakeSurfaceHolder().getCallbacks())
            cb.surfaceCreated(view.getHolder());
        ShadowLooper.idleMainLooper();
        CameraManager cm = activity.getCameraManager();
        // The opened camera is read from CameraManager's private "camera" field.
        return ReflectionHelpers.getField(cm, "camera");
    }

    /** Feeds the frame to the camera's preview callback (if given) and lets the app work until done. */
    static void until(Camera camera, byte[] frame, Callable<Boolean> done) throws Exception {
        // At most 100 rounds of about 100 ms real sleep each, so roughly 10 s. A timeout returns
        // quietly and leaves the caller's assertions to report it.
        for (int i = 0; i < 100 && !done.call(); i++) {
            // Advances the looper clock 100 ms so delayed posts fire, delivers the frame, sleeps
            // so background decoding can run, then idles again to run what it posted.
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            if (camera != null && frame != null) shadowOf(camera).invokePreviewCallback(frame);
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
    }

    /** Before each scanner test: no offline dialog shown yet, and Main's scan button already tapped. */
    static void noDialogShownYet() {
        // These flags are static, so each scanner test starts with the dialog allowed again.
        NetworkCheckDialog.shown = false;
        NetworkCheckDialog.lastShownTime = 0;
        // Main's scan button would breathe without end behind the scanner
        RuntimeEnvironment.getApplication().getSharedPreferences("scan_btn_breathe", 0).edit()
                .putBoolean("clicked", true).commit();
    }

    /** Waits for the scanner's first network check (run on its own thread) to find the device online. */
    static void online(Object scanController) throws Exception {
        // Polls the private boolean networkOnline of the object passed in.
        until(() -> ReflectionHelpers.<Boolean>getField(scanController, "networkOnline"));
    }

    static void until(Callable<Boolean> done) throws Exception {
        // The same loop without camera input.
        until(null, null, done);
    }
}

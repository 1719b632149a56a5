package com.qihoo360.commoditybarcode.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The native library as the build puts it into the assets (stubs/jni). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JniInterfaceTest {
    private static final int W = 640, H = 480;
    private final Rect framing = new Rect(120, 40, 520, 440);

    @BeforeClass
    public static void load() {
        System.load(new File("target/assets/libmixed_sample.so").getAbsolutePath());
    }

    @Test
    public void readsEan13AlongTheCentreStripOfABitmapFrame() throws Exception {
        // The code runs down the frame, as the camera sees it: bars across the strip.
        BitMatrix bars = new MultiFormatWriter().encode("6901234567892", BarcodeFormat.EAN_13, 300, 120);
        int[] pixels = new int[W * H];
        Arrays.fill(pixels, Color.WHITE);
        for (int x = 0; x < bars.getWidth(); x++)
            for (int y = 0; y < bars.getHeight(); y++)
                if (bars.get(x, y)) pixels[(90 + x) * W + 260 + y] = Color.BLACK;
        byte[] frame = JniInterface.bitmapToNv21(Bitmap.createBitmap(pixels, W, H, Bitmap.Config.ARGB_8888));
        assertEquals(W * H * 3 / 2, frame.length);

        Rect strip = new Rect(framing.centerX() - 5, framing.top, framing.centerX() + 5, framing.bottom);
        String[] halves = JniInterface.scanBarcode(frame, W, H, strip).split("SEPERATOR_#");
        assertEquals("6901234567892", halves[1].split("SEPERATOR_&")[0]);
        String[] entry = halves[0].split("SEPERATOR_S")[0].split(",");
        assertEquals("0", entry[4]);
        int x = Integer.parseInt(entry[0]), y = Integer.parseInt(entry[1]);
        assertTrue(strip.contains(new Rect(x, y, x + Integer.parseInt(entry[2]), y + Integer.parseInt(entry[3]))));
        assertTrue(TextUtils.isEmpty(JniInterface.scanBarcode(frame, W, H, new Rect(0, 0, 200, H))));
    }

    @Test
    public void readsQrCodeInsideTheRectOnly() throws Exception {
        String text = "码上买 http://weixin.qq.com/r/abc";
        BitMatrix qr = new MultiFormatWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200,
                Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
        byte[] frame = new byte[W * H * 3 / 2];
        Arrays.fill(frame, (byte) 128);
        for (int y = 0; y < H; y++)
            for (int x = 0; x < W; x++)
                frame[y * W + x] = (x >= 300 && x < 500 && y >= 200 && y < 400 && qr.get(x - 300, y - 200)) ? 0 : (byte) 255;

        assertEquals(text, JniInterface.QCodeDetect(frame, W, H, framing.left, framing.top, framing.width(), framing.height()));
        assertNull(JniInterface.QCodeDetect(frame, W, H, 0, 0, 250, H));
    }
}

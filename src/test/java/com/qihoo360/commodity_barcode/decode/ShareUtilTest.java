/*
 * Tests the sharing dialog and the QR encoder by decoding the generated QR bitmaps with ZXing and
 * comparing the text. The invite test installs a WeChat package, shows the dialog, reads the link
 * back from its QR image, and then clicks grid items to check the WeChat entry screen, the
 * clipboard copy, the system chooser and the failure toast. read() turns a bitmap into pixels,
 * treats transparent pixels as white and decodes them.
 */
package com.qihoo360.commodity_barcode.decode;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.GridView;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.qihoo360.commodity_barcode.R;
import com.qihoo360.commodity_barcode.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Native graphics mode gives the bitmaps real pixels, which read() needs for decoding.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareUtilTest {

    @Test
    public void inviteDialogShowsTheLinksQrCodeAndItsTargets() throws Exception {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        // A WeChat package is installed so the dialog's WeChat targets are available.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(a.getPackageManager()).installPackage(wechat);
        String url = "http://shop-scan.example/invite?u=1";
        ShareUtil.showShareDialog(a, url, url, "邀请 " + url, "发红包了");

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(url, read(((BitmapDrawable) ((ImageView) dialog.findViewById(R.id.sharing_dialog_qrcode)).getDrawable()).getBitmap()));

        GridView grid = (GridView) dialog.findViewById(R.id.sharing_dialog_gridview);
        // The dialog offers six targets; items 0, 3, 4 and 5 are checked below.
        assertEquals(6, grid.getAdapter().getCount());
        grid.performItemClick(null, 0, 0);
        Intent answer = shadowOf(a.getApplication()).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
        // Building the entry screen from the captured intent is what produces the success toast.
        Robolectric.buildActivity(WXEntryActivity.class, answer).setup();
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());

        grid.performItemClick(null, 4, 4);
        assertEquals(url, ((ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
        grid.performItemClick(null, 5, 5);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(a).getNextStartedActivity().getAction());
        grid.performItemClick(null, 3, 3);
        assertEquals("分享失败，试试复制链接吧", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void qrCodeKeepsChineseText() throws Exception {
        // A round trip at size 300 shows that Chinese text and spaces survive encoding.
        assertEquals("扫一扫 你好", read(QrCodeEncoder.encodeQrCode("扫一扫 你好", 300)));
    }

    private static String read(Bitmap qr) throws Exception {
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        // Copies all pixels row by row, using the bitmap's width as the stride.
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        for (int i = 0; i < pixels.length; i++) if (pixels[i] == 0) pixels[i] = -1; // transparent: the white dialog
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
    }
}

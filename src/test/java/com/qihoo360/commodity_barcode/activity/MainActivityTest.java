/*
 * Exercises the scanner screen MainActivity through ScanFrames. Synthetic camera frames are pushed
 * into the opened camera's preview callback, or photos are returned from the album, and the test
 * waits until the scanner finishes or starts another screen. The result code and intent the
 * scanner set are then checked; in the first test they are also handed back to Main to see which
 * page Main opens. Every test must go through open, because teardown pauses and destroys the
 * controller that open stored.
 */
package com.qihoo360.commodity_barcode.activity;

import static com.qihoo360.commodity_barcode.activity.ScanFrames.frame;
import static com.qihoo360.commodity_barcode.activity.ScanFrames.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.net.ConnectivityManager;

import com.google.zxing.BarcodeFormat;
import com.qihoo360.commodity_barcode.R;
import com.qihoo360.commodity_barcode.db.HistoryDBHelper;
import com.qihoo360.commodity_barcode.resultclassify.NameCardActivity;
import com.qihoo360.commodity_barcode.resultclassify.ResultShowActivity;
import com.qihoo360.commodity_barcode.resultclassify.TextShowActivity;
import com.qihoo360.commodity_barcode.resultclassify.UrlActivity;
import com.qihoo360.commodity_barcode.resultclassify.WeixinActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Scan for search: MainActivity, started by Main for request 100. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

    /** The scanner screen that the test opened and leaves. */
    private ActivityController<MainActivity> screen;

    @Before
    public void noDialogShownYet() {
        // The offline dialog's static flags and the stored scan-button state outlive a single
        // test, so they are reset before each one.
        ScanFrames.noDialogShownYet();
    }

    /** The test leaves the scanner: it is ended as the program ends it, so it stops scanning. */
    @After
    public void leaveTheScanner() {
        // Pause comes before destroy, the order a device uses.
        screen.pause().destroy();
    }

    private MainActivity open(Intent intent) {
        // setup runs create, start and resume. A null intent means the scanner has no caller, as
        // in the tests that open it directly.
        screen = Robolectric.buildActivity(MainActivity.class, intent).setup();
        return screen.get();
    }

    private MainActivity scanFromMain(Main main) {
        main.openScanner();
        // Main starts the scanner for a result; its intent is reused so the scanner sees what Main
        // passed.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        return open(started.intent);
    }

    @Test
    public void cameraBarcodeGoesBackToMainWhichOpensTheSearchPage() throws Exception {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        MainActivity scan = scanFromMain(main);
        Camera camera = ScanFrames.openCamera(scan, R.id.surface);
        // Waits for the scanner's background network check to report online, so the barcode takes
        // the online path and finishes instead of showing the offline dialog.
        ScanFrames.online(scan.decodeHelper);
        // The same EAN-13 frame is fed on every round until the scanner finishes.
        until(camera, frame("6901234567892", BarcodeFormat.EAN_13), scan::isFinishing);

        // 101 is the result code that Main turns into a search, as the replay below shows by
        // opening the search page.
        assertEquals(101, shadowOf(scan).getResultCode());
        Intent result = shadowOf(scan).getResultIntent();
        assertEquals("EAN_13", result.getStringExtra("barcode_type"));
        // The request intent here only serves for matching; Main reads the code from result.
        shadowOf(main).receiveResult(new Intent(main, MainActivity.class), 101, result);
        Intent search = shadowOf(main).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), search.getComponent().getClassName());
        assertTrue(search.getStringExtra("url").contains("6901234567892"));
    }

    @Test
    public void offlineTheCodeIsSavedToHistoryAndOtherCodesOrNothingShowTheHint() throws Exception {
        // With no active network, the scanner takes its offline path.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        MainActivity scan = scanFromMain(Robolectric.buildActivity(Main.class).setup().get());
        Camera camera = ScanFrames.openCamera(scan, R.id.surface);
        // Only Chinese codes (69...) are taken from the camera: others give the aiming hint (8 s on).
        scan.lastResumeTime -= 8001;
        until(camera, frame("4006381333931", BarcodeFormat.EAN_13), () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("请对准价签", ShadowToast.getTextOfLatestToast());

        // A code starting with 69 is accepted and, while offline, opens the network-check dialog
        // instead of finishing the scanner.
        until(camera, frame("6901234567892", BarcodeFormat.EAN_13), () -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.network_check_button_ok).performClick();
        // get(0) is the newest row, that is, the code just saved.
        assertEquals("6901234567892", HistoryDBHelper.getInstance().loadAllHistory().get(0).getBarCode());
        assertTrue(!dialog.isShowing() && !scan.isFinishing());
    }

    @Test
    public void flashlightTogglesTheTorchAndButtonsGoBackToMain() throws Exception {
        // Opened with no intent; only the buttons' own effects are checked.
        MainActivity scan = open(null);
        ScanFrames.openCamera(scan, R.id.surface);
        scan.findViewById(R.id.barcode_flashlight).performClick();
        assertTrue(scan.getCameraManager().isTorchOn());
        scan.findViewById(R.id.barcode_flashlight).performClick();
        assertTrue(!scan.getCameraManager().isTorchOn());
        scan.findViewById(R.id.manual_input).performClick();
        // 102 is the result code the manual-input button sets.
        assertEquals(102, shadowOf(scan).getResultCode());
    }

    /** Picks the file at PATH in the album that the scanner's picture button opens. */
    private MainActivity pick(String path) {
        // The picture button must start AlbumActivity for a result; the chosen path is returned
        // under "path", as the album would return it.
        MainActivity scan = open(null);
        scan.findViewById(R.id.view_select_picture).performClick();
        ShadowActivity.IntentForResult album = shadowOf(scan).getNextStartedActivityForResult();
        assertEquals(AlbumActivity.class.getName(), album.intent.getComponent().getClassName());
        shadowOf(scan).receiveResult(album.intent, Activity.RESULT_OK, new Intent().putExtra("path", path));
        return scan;
    }

    /** Codes that are not Chinese are read from a whole photo (ZXing takes over from the native reader). */
    @Test
    public void pickedPhotoIsDecoded() throws Exception {
        MainActivity scan = pick(ScanFrames.photo("4006381333931", BarcodeFormat.EAN_13));
        // Decoding runs off the main thread, hence the wait.
        until(scan::isFinishing);
        assertEquals("4006381333931", shadowOf(scan).getResultIntent().getStringExtra("query"));
    }

    @Test
    public void largeSquarePhotoIsDecodedNearAThousandPixels() throws Exception {
        java.io.File square = java.io.File.createTempFile("square", ".png");
        // A blank 2000x2000 gray image; no code is needed, only the size. A 2000-pixel width must
        // end up as exactly 1000.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(2000, 2000, java.awt.image.BufferedImage.TYPE_BYTE_GRAY), "png", square);
        MainActivity scan = pick(square.getPath());
        // Waits until the width has been set, then insists on exactly 1000, not merely at least
        // 1000.
        until(() -> scan.imageWidth >= 1000);
        assertEquals(1000, scan.imageWidth);
    }

    @Test
    public void pickedFileThatIsNoImageShowsTheErrorAndCloses() throws Exception {
        java.io.File notImage = java.io.File.createTempFile("note", ".jpg");
        // Text bytes inside a .jpg file cannot be decoded as an image.
        java.nio.file.Files.write(notImage.toPath(), "no image".getBytes());
        MainActivity scan = pick(notImage.getPath());
        until(() -> scan.isFinishing() && ShadowToast.getTextOfLatestToast() != null);
        assertEquals(scan.getString(R.string.scan_barcode_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void qrCodesOpenTheScreenForTheirType() throws Exception {
        MainActivity scan = open(null);
        Camera camera = ScanFrames.openCamera(scan, R.id.surface);
        // The first QR frame goes through the camera. The remaining cases call handleQrCode
        // directly and skip frame decoding.
        until(camera, frame("http://weixin.qq.com/r/abc", BarcodeFormat.QR_CODE), () -> shadowOf(scan).peekNextStartedActivity() != null);
        assertEquals(WeixinActivity.class.getName(), shadowOf(scan).getNextStartedActivity().getComponent().getClassName());

        // Each row holds the scanned text, the expected started class name (or the action, for
        // system intents), and an extra that must be present.
        String[][] cases = {
                {"http://example.com/a", UrlActivity.class.getName(), "info"},
                {"BEGIN:VCARD\nN:Li Lei\nTEL:123\nEND:VCARD", NameCardActivity.class.getName(), "abr"},
                {"TEL:13800138000", ResultShowActivity.class.getName(), "telephone"},
                {"WIFI:S:home;T:WPA;P:secret;;", ResultShowActivity.class.getName(), "wifi"},
                {"geo:39.9,116.4", ResultShowActivity.class.getName(), "geography"},
                {"SMSTO:10086:hi", Intent.ACTION_SENDTO, "sms_body"},
                {"mailto:li@example.com", Intent.ACTION_CHOOSER, Intent.EXTRA_INTENT},
                {"你好", TextShowActivity.class.getName(), "info"}};
        for (String[] c : cases) {
            scan.handleQrCode(c[0]);
            // Each case must start one screen. getNextStartedActivity below consumes it, so the
            // next case's wait is not met early.
            until(() -> shadowOf(scan).peekNextStartedActivity() != null);
            Intent started = shadowOf(scan).getNextStartedActivity();
            // Implicit intents, such as the SMS and mail cases, have no component, so their action
            // is compared instead; the scanned text serves as the failure message.
            assertEquals(c[0], c[1], started.getComponent() != null ? started.getComponent().getClassName() : started.getAction());
            assertTrue(c[0], started.hasExtra(c[2]));
        }
    }
}

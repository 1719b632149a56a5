/*
 * Drives LightScanActivity through its camera and album paths with Robolectric, against a
 * ReplacementServer started once for the whole class. ScanFrames supplies the camera, preview
 * frames carrying a barcode, and until, which keeps feeding frames or waiting until a condition
 * holds. One test follows a camera scan back into Main, which opens the upload screen with the
 * code. Another covers the no-network dialog and three kinds of reply passed to
 * showCodeExistDialog, and a third sends album photos through the crop view to the decoder. Each
 * screen is paused and destroyed before the next is built, so only one scan screen is alive at a
 * time.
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
import android.net.NetworkInfo;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.qihoo360.commodity_barcode.R;
import com.qihoo360.commodity_barcode.update.PullDataManager;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.ReplacementServer;

/** Scan for upload: LightScanActivity, started by a page through Main, checks the code with the server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LightScanActivityTest {
    /**
     * Shared by all tests: started before the first and stopped after the last.
     */
    private static ReplacementServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ReplacementServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void noDialogShownYet() {
        ScanFrames.noDialogShownYet();
    }

    @Test
    public void cameraCodeIsCheckedAndMainOpensTheUploadForm() throws Exception {
        Intent started = new Intent().putExtra("album_mode", false);
        ActivityController<LightScanActivity> screen = Robolectric.buildActivity(LightScanActivity.class, started).setup();
        LightScanActivity scan = screen.get();
        Camera camera = ScanFrames.openCamera(scan, R.id.scan_surface);
        ScanFrames.online(scan.decoder);
        // Repeats the EAN-13 preview frame until the screen is finishing, however many frames the
        // decoder needs.
        until(camera, frame("6901234567892", BarcodeFormat.EAN_13), scan::isFinishing);
        // Result code 1 is what Main is handed below as the scanner's answer.
        assertEquals(1, shadowOf(scan).getResultCode());
        screen.pause().destroy();

        // Main (whose home page animates with the server's banners) opened the scanner like this.
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        main.openScanning("{\"upload\":true}");
        // Main started the scanner for a result; that intent is taken back and answered with the
        // scan screen's own result intent, as the framework would deliver it.
        started = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(LightScanActivity.class.getName(), started.getComponent().getClassName());
        shadowOf(main).receiveResult(started, 1, shadowOf(scan).getResultIntent());
        Intent upload = shadowOf(main).getNextStartedActivity();
        assertEquals(UploadActivityTest.class.getName(), upload.getComponent().getClassName());
        assertEquals("6901234567892", upload.getStringExtra("barcode"));
        // The camera's barcode reaches the upload screen unchanged, and the source is tagged
        // mm_scan.
        assertEquals("mm_scan", upload.getStringExtra("src"));
    }

    @Test
    public void serverRepliesShowTheirDialogOrToastAndOfflineShowsTheNoNetworkDialog() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network, the first decoded code shows the no-network dialog instead of a
        // server reply; the saved network info is put back afterwards, so later screens are
        // online.
        shadowOf(cm).setActiveNetworkInfo(null);
        ActivityController<LightScanActivity> screen = Robolectric.buildActivity(LightScanActivity.class).setup();
        LightScanActivity offline = screen.get();
        Camera camera = ScanFrames.openCamera(offline, R.id.scan_surface);
        until(camera, frame("6901234567892", BarcodeFormat.EAN_13), () -> ShadowDialog.getLatestDialog() != null);
        TextView text = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content);
        assertEquals(offline.getString(R.string.publish_dialog_no_network), text.getText().toString());
        screen.pause().destroy();
        shadowOf(cm).setActiveNetworkInfo(online);

        screen = Robolectric.buildActivity(LightScanActivity.class).setup();
        LightScanActivity scan = screen.get();
        // A status 0 reply with show_pop 1 shows show_msg in a dialog, and cancelling it finishes
        // the screen once pending main-thread work has run.
        scan.showCodeExistDialog("{\"status\":0,\"data\":{\"show_pop\":1,\"show_msg\":\"已发布\"}}", "6901234567892", "EAN_13");
        Dialog pop = ShadowDialog.getLatestDialog();
        assertEquals("已发布", ((TextView) pop.findViewById(R.id.dialog_content)).getText().toString());
        pop.findViewById(R.id.network_check_button_cancel).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(scan.isFinishing());
        screen.pause().destroy();

        screen = Robolectric.buildActivity(LightScanActivity.class).setup();
        scan = screen.get();
        // Scanning is stopped first, so isScanning below proves that the toast branch restarted
        // it.
        scan.decoder.stopScan();
        // A bare "4" is not an object with a status; it counts as a failed check, giving the error
        // toast and resuming the scan.
        scan.showCodeExistDialog("4", "6901234567892", "EAN_13");
        assertEquals(scan.getString(R.string.check_barcode_error), ShadowToast.getTextOfLatestToast());
        assertTrue("scanning goes on after the toast", scan.decoder.isScanning());
        // Status 403 closes the screen and starts an update check.
        scan.showCodeExistDialog("{\"status\":403}", "6901234567892", "EAN_13");
        assertTrue(scan.isFinishing());
        // the update check that the 403 starts (in Main screens still on the bus) ends in this test
        until(() -> !ReflectionHelpers.<Boolean>getField(PullDataManager.getInstance(), "pulling"));
        screen.pause().destroy();
    }

    @Test
    public void albumPhotoIsCroppedAndDecoded() throws Exception {
        Intent albumMode = new Intent().putExtra("album_mode", true);
        ActivityController<LightScanActivity> screen = Robolectric.buildActivity(LightScanActivity.class, albumMode).setup();
        LightScanActivity blank = screen.get();
        // A photo without a barcode ends in the no-barcode dialog rather than in a result.
        crop(blank, ScanFrames.photo(null, null));
        until(() -> ShadowDialog.getLatestDialog() != null);
        TextView text = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content);
        assertEquals(blank.getString(R.string.publish_dialog_no_barcode), text.getText().toString());
        screen.pause().destroy();

        screen = Robolectric.buildActivity(LightScanActivity.class, albumMode).setup();
        LightScanActivity scan = screen.get();
        crop(scan, ScanFrames.photo("6901234567892", BarcodeFormat.EAN_13));
        until(scan::isFinishing);
        Intent result = shadowOf(scan).getResultIntent();
        // The result carries the decoded code and the path of a file that exists on disk.
        assertEquals("6901234567892", result.getStringExtra("code"));
        assertTrue(new java.io.File(result.getStringExtra("path")).exists());
        screen.pause().destroy();
    }

    /**
     * The order is fixed: setup must already have started AlbumActivity for a result, the photo
     * path is returned as its answer, and the crop confirm is clicked only after the crop view
     * holds the bitmap.
     */
    private static void crop(LightScanActivity scan, String photo) throws Exception {
        ShadowActivity.IntentForResult album = shadowOf(scan).getNextStartedActivityForResult();
        assertEquals(AlbumActivity.class.getName(), album.intent.getComponent().getClassName());
        shadowOf(scan).receiveResult(album.intent, Activity.RESULT_OK, new Intent().putExtra("path", photo));
        until(() -> scan.cropView.hasBitmap());
        scan.findViewById(R.id.crop_ok_layout).performClick();
    }
}

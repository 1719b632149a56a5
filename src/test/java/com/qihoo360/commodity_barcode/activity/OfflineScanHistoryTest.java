/*
 * Checks that two offline scans, each stored through the network-check dialog, become two separate
 * history rows, newest first. Each scan goes straight into ScanResultCallback without a camera.
 * The OK button of the dialog it opens stores the code.
 */
package com.qihoo360.commodity_barcode.activity;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;

import com.qihoo360.commodity_barcode.R;
import com.qihoo360.commodity_barcode.db.HistoryDBHelper;
import com.qihoo360.commodity_barcode.db.HistoryDBTest;
import com.qihoo360.commodity_barcode.decode.ScanResult;
import com.qihoo360.commodity_barcode.view.dialog.NetworkCheckDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class OfflineScanHistoryTest {

    @After
    public void dropState() throws Exception {
        // Reset afterwards too, so rows left here do not reach other tests.
        HistoryDBTest.reset();
    }

    @Test
    public void eachOfflineScanSavedInItsOwnRow() throws Exception {
        // Reset before the test as well, so rows from earlier tests do not inflate the count of
        // two.
        HistoryDBTest.reset();
        MainActivity scanner = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (String code : new String[] {"6901234567892", "9787111213822"}) {
            // The dialog's static flags persist across scans; clearing them each round lets the
            // second code open its own dialog.
            NetworkCheckDialog.shown = false;
            NetworkCheckDialog.lastShownTime = 0;
            ScanResult result = new ScanResult(null, code, 0, 0);
            result.barcodeType = "EAN_13";
            new ScanResultCallback(scanner).onBarcodeResult(result);
            Dialog dialog = ShadowDialog.getLatestDialog();
            dialog.findViewById(R.id.network_check_button_ok).performClick();
            // Runs the save posted by the OK button before the next round starts.
            ShadowLooper.idleMainLooper();
        }
        assertEquals(2, HistoryDBHelper.getInstance().loadAllHistory().size());
        // The later code comes first.
        assertEquals("9787111213822", HistoryDBHelper.getInstance().loadAllHistory().get(0).getBarCode());
    }
}

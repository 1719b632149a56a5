/*
 * Calls the JsCommodityResult object that Main injects into its native web view as
 * "commodity_result", the same way page JavaScript would. It checks upload callbacks, location
 * from the event bus, draft storage, the screens opened by each bridge call, the clipboard,
 * encryption and status flags. The started helper drains the main looper and pops the next
 * activity started for result. Each open* call must therefore be followed by exactly one started
 * call, in order.
 */
package com.qihoo360.commodity_barcode.jsInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.webkit.WebView;

import com.amap.api.location.AMapLocation;
import com.qihoo.vxproto.VxProtoUtil;
import com.qihoo360.commodity_barcode.R;
import com.qihoo360.commodity_barcode.activity.Main;
import com.qihoo360.commodity_barcode.application.MyApplication;
import com.qihoo360.commodity_barcode.db.HistoryDBTest;
import com.qihoo360.commodity_barcode.event.LocationEvent;
import com.qihoo360.commodity_barcode.manger.QEventBus;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class JsBridgeTest {

    /**
     * This consumes the recorded start, so consecutive calls each see the next activity in the
     * order the bridge started them.
     */
    static String started(Main main) {
        ShadowLooper.idleMainLooper();
        return shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getShortClassName();
    }

    @After
    public void dropState() throws Exception {
        HistoryDBTest.reset();
    }

    @Test
    public void moneyTabBridgeCalls() throws Exception {
        HistoryDBTest.reset();
        // Inline AsyncTask execution lets the upload and history work complete before each idle
        // returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        ShadowLooper.idleMainLooper();
        WebView web = (WebView) main.findViewById(R.id.fragment_native_web_view);
        // Robolectric keeps the objects passed to addJavascriptInterface, so the test gets the
        // same bridge instance the page would call.
        JsCommodityResult js = (JsCommodityResult) shadowOf(web).getJavascriptInterface("commodity_result");

        // an upload the page started calls the page back, also when it fails
        js.uploadImg("7", "http://api.shop-scan.example/android.php?c=userPost&a=postOrderv2", "/none.jpg", "");
        // "/none.jpg" is not a real file, so the upload fails. The page must still receive
        // taskSubmitCallback with its id '7', 0 and an empty string.
        ShadowLooper.idleMainLooper();
        assertEquals("javascript: taskSubmitCallback('7',0,'')", shadowOf(web).getLastLoadedUrl());

        Location fix = new Location("gps");
        fix.setLatitude(39.9);
        fix.setLongitude(116.4);
        final LocationEvent located = new LocationEvent(new AMapLocation(fix));
        // The event is posted from another thread and joined before getPoi runs, so the bridge
        // must keep a location delivered off the main thread. cenX takes the longitude 116.4 and
        // cenY the latitude 39.9.
        Thread poster = new Thread(() -> QEventBus.getEventBus().post(located));
        poster.start();
        poster.join();
        JSONObject poi = new JSONObject(js.getPoi());
        assertEquals("116.4", poi.getString("cenX"));
        assertEquals("39.9", poi.getString("cenY"));

        // The stored drafts object has keys t1 and t2. deleteDraft with an empty first argument
        // removes t1 alone and leaves t2.
        js.saveLocalStorage("drafts", "{\"t1\":{\"smallPaths\":\"\",\"price_ticket\":\"\"},\"t2\":{}}");
        js.deleteDraft("", "t1");
        assertFalse(js.getLocalStorage("drafts").contains("t1"));
        assertTrue(js.getLocalStorage("drafts").contains("t2"));

        // openScanning and openAlbum both land on LightScanActivity, and userLogin lands on
        // LoginActivity. Each is read through started().
        js.openScanning("{\"upload\":true}");
        assertEquals(".activity.LightScanActivity", started(main));
        js.openAlbum("{\"number_in_page\":0,\"scan\":true,\"resume\":false}");
        assertEquals(".activity.LightScanActivity", started(main));
        js.userLogin("{\"type\":1}");
        assertEquals(".activity.LoginActivity", started(main));
        // imagePaths is split on "|" into 2 paths and curIndex 1 becomes the "which" extra. The
        // preview is started from the application context, so it is read from MyApplication's
        // shadow rather than from Main's.
        js.openPreview("{\"imagePaths\":\"/a.jpg|/b.jpg\",\"curIndex\":1}");
        ShadowLooper.idleMainLooper();
        Intent preview = shadowOf(MyApplication.getInstance()).getNextStartedActivity();
        assertEquals(2, preview.getStringArrayExtra("paths").length);
        assertEquals(1, preview.getIntExtra("which", -1));

        js.copy("6901234567892");
        assertEquals("6901234567892", ((ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
        // The expected value is VxProtoUtil.encrypt of the input behind a fixed parameter prefix.
        assertEquals("__secret=" + VxProtoUtil.encrypt("c=api"), js.encrypt("c=api"));
        // The bridge answers with the strings "true" and "false" rather than booleans. No login
        // happened in this test, so isLogin is "false".
        assertEquals("true", js.isNetConnected());
        assertEquals("false", js.isLogin(""));

        InjdectJs.ReInjectAll(main, web); // fresh bridge objects keep calling Main
        // The old js reference belongs to the earlier injection, so the bridge is fetched again to
        // make the call go through the new object.
        js = (JsCommodityResult) shadowOf(web).getJavascriptInterface("commodity_result");
        js.openScanning("{\"upload\":true}");
        assertEquals(".activity.LightScanActivity", started(main));
    }
}

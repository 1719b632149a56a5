/*
 * Walks the search page. Main turns a scanner result into a BrowserActivity, the page's JavaScript
 * bridge is called directly, and the page's result goes back to Main to check which tab Main lands
 * on or what it starts. search and back must be used in pairs: back consumes the page's result and
 * requires the page to be finishing.
 */
package com.qihoo360.commodity_barcode.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.qihoo360.commodity_barcode.R;
import com.qihoo360.commodity_barcode.db.HistoryDBTest;
import com.qihoo360.commodity_barcode.jsInterface.JsCommodityResult;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SearchPageTest {

    static JsCommodityResult bridge(android.app.Activity host, int webViewId) {
        // The object the web view registered under "commodity_result", the name the page's scripts
        // call.
        return (JsCommodityResult) shadowOf((android.webkit.WebView) host.findViewById(webViewId))
                .getJavascriptInterface("commodity_result");
    }

    /** Opens the search page for a scan, lets the page call js, and hands its result back to Main. */
    static BrowserActivity search(Main main) {
        // Request 100 with result 101 and these extras is what the scanner sends back to Main.
        main.onActivityResult(100, 101, new Intent().putExtra("query", "6901234567892").putExtra("barcode_type", "EAN_13"));
        // The page is started for a result, so its intent is taken from there and built as a real
        // activity.
        Intent opened = shadowOf(main).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(BrowserActivity.class, opened).setup().get();
    }

    static void back(Main main, BrowserActivity page) {
        ShadowLooper.idleMainLooper();
        assertTrue(page.isFinishing());
        // 104 is the request code under which the page's result reaches Main.
        main.onActivityResult(104, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    @After
    public void dropState() throws Exception {
        HistoryDBTest.reset();
    }

    @Test
    public void searchPageOpensForScanAndItsResultsRouteMain() throws Exception {
        HistoryDBTest.reset();
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        ShadowLooper.idleMainLooper();
        BrowserActivity page = search(main);
        String url = page.getIntent().getStringExtra("url");
        assertTrue(url, url.contains("search-result.html?request_src=") && url.contains("6901234567892")
                && url.contains("src=home_scan") && url.contains("barcode_type=EAN_13"));

        bridge(page, R.id.native_web_view).showPersonalPage("{}");
        back(main, page);
        assertEquals(3, main.currentTab);
        main.selectTab(0);
        // A bare 115 with no data intent still switches Main to tab 3.
        main.onActivityResult(104, 115, null); // a result without its data intent
        ShadowLooper.idleMainLooper();
        assertEquals(3, main.currentTab);
        page = search(main);
        bridge(page, R.id.native_web_view).moreHistory();
        back(main, page);
        assertEquals(2, main.currentTab);
        page = search(main);
        bridge(page, R.id.native_web_view).goHome();
        back(main, page);
        assertEquals(0, main.currentTab);
        page = search(main);
        bridge(page, R.id.native_web_view).openScanning("{\"upload\":false}");
        back(main, page);
        // Opening the scanner from the page makes Main start MainActivity for a result.
        assertEquals(MainActivity.class.getName(), shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());

        page = search(main);
        // A request failure with status 1 closes the page; no result is handed to Main after it.
        bridge(page, R.id.native_web_view).requestFailure("{\"status\":1}");
        ShadowLooper.idleMainLooper();
        assertTrue(page.isFinishing());
    }
}

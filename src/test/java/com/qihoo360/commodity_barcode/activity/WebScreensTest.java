/*
 * Robolectric tests for the main screen's web tab, the publish notice page and the product detail
 * page, all started from a freshly built Main. setUp clears the singletons and builds Main;
 * dropState clears the singletons again so the next test starts clean. errorAndRetry is the shared
 * check: it makes a WebView report a load error, expects the screen's error view to be visible,
 * clicks retry and expects the view to be gone. The detail test captures the intent that Main's
 * bridge starts and builds the detail activity from it.
 */
package com.qihoo360.commodity_barcode.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.qihoo360.commodity_barcode.R;
import com.qihoo360.commodity_barcode.db.HistoryDBTest;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WebScreensTest {

    /**
     * Built fresh in setUp for every test, after the singletons are cleared.
     */
    Main main;

    @After
    public void dropState() throws Exception {
        HistoryDBTest.reset();
    }

    @Before
    public void setUp() throws Exception {
        HistoryDBTest.reset();
        main = Robolectric.buildActivity(Main.class).setup().get();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Takes the ids of the WebView, its error view and its retry button, so the same check serves
     * Main and the simple browser.
     */
    static void errorAndRetry(Activity host, int web, int error, int retry) {
        WebView view = (WebView) host.findViewById(web);
        shadowOf(view).getWebViewClient().onReceivedError(view, -6, "no connection", "file:///x");
        assertEquals(View.VISIBLE, host.findViewById(error).getVisibility());
        host.findViewById(retry).performClick();
        assertEquals(View.GONE, host.findViewById(error).getVisibility());
    }

    @Test
    public void moneyTabLoadsScanPageAsksLoginAndRetries() {
        String url = shadowOf((WebView) main.findViewById(R.id.fragment_native_web_view)).getLastLoadedUrl();
        // The first tab loads scan.html with connected=true.
        assertTrue(url, url.endsWith("/public/html/scan.html?connected=true"));
        // Without a login, the money tab starts the login screen for a result.
        main.findViewById(R.id.main_money).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
        errorAndRetry(main, R.id.fragment_native_web_view, R.id.fragment_webview_error_page, R.id.fragment_webview_error_page_refresh);
        // A cancelled result for request 203 must return Main to tab 0.
        main.onActivityResult(203, Activity.RESULT_CANCELED, null);
        assertEquals(0, main.currentTab);
    }

    @Test
    public void publishNoticeOpensSimpleBrowserWithTitleErrorRetryAndBack() {
        main.findViewById(R.id.fragment_title_publish).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        SimpleBrowserActivity page = Robolectric.buildActivity(SimpleBrowserActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals("发布须知", ((TextView) page.findViewById(R.id.simple_browser_text)).getText().toString());
        assertTrue(shadowOf((WebView) page.findViewById(R.id.simple_browser_webview)).getLastLoadedUrl()
                .endsWith("explain.html?type=online_notice"));
        errorAndRetry(page, R.id.simple_browser_webview, R.id.simple_browser_error_page, R.id.simple_browser_error_page_refresh);
        page.findViewById(R.id.simple_browser_back).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void productDetailSharesAndAsksLoginForFavourite() {
        // Type "1" is a neighbourhood item, loaded locally through getNeighborhoodUrl; type "0"
        // has no local loader.
        for (String type : new String[] {"1", "0"}) {
            SearchPageTest.bridge(main, R.id.fragment_native_web_view).openDetailPage("{\"id\":\"6901234567892\",\"type\":\""
                    + type + "\",\"storeUrl\":\"?code=6901234567892\",\"collected\":\"0\",\"loadLocal\":\""
                    + ("1".equals(type) ? "getNeighborhoodUrl" : "") + "\",\"name\":\"Milk\",\"site\":\"shop\",\"price\":\"3.5\",\"address\":\"Road 1\"}");
            ShadowLooper.idleMainLooper();
            Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
            ProductDetailActivity page = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();
            ShadowLooper.idleMainLooper();
            // The menu button behaves differently by type: for type 1 it starts a share chooser at
            // once, for type 0 it shows a popup menu.
            page.findViewById(R.id.webview_with_title_menu).performClick();
            if ("1".equals(type)) {
                assertEquals("周边详情", ((TextView) page.findViewById(R.id.webview_with_title_text)).getText().toString());
                // The chooser wraps the share intent in EXTRA_INTENT, whose text begins with name,
                // price and address.
                Intent share = shadowOf(page).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
                assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Milk ￥3.5 Road 1"));
            } else {
                View menu = shadowOf(main.getApplication()).getLatestPopupWindow().getContentView();
                // Collecting without a login shows the login toast and starts the login screen for
                // a result.
                menu.findViewById(R.id.browser_menu_collect).performClick();
                ShadowLooper.idleMainLooper();
                assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
                assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
            }
        }
    }
}

/*
 * Robolectric tests that open each titled web page through the main screen's JavaScript bridge and
 * check the page's class, loaded URL, title text, progress bar, error page and retry. A second
 * loop opens the cash and invite pages directly and checks that their right-hand title button
 * starts an explanation page. open() turns a captured intent into a running activity and drains
 * the main looper, so the WebView has loaded before any assertion. HistoryDBTest.reset runs before
 * and after the test, so the singletons left by a previous test's app are not reused.
 */
package com.qihoo360.commodity_barcode.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.qihoo360.commodity_barcode.R;
import com.qihoo360.commodity_barcode.db.HistoryDBTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class TitledPagesTest {

    /**
     * Builds and sets up the activity named by the intent's component, then idles the main looper
     * so posted work such as the first page load runs before callers read the WebView's last URL.
     */
    static BrowserActivityWithTitle open(Intent intent) {
        BrowserActivityWithTitle page = (BrowserActivityWithTitle) Robolectric.buildActivity(
                (Class) classOf(intent), intent).setup().get();
        ShadowLooper.idleMainLooper();
        return page;
    }

    /**
     * Turns a missing class into an AssertionError, so the test fails at this point and callers
     * need no checked-exception handling.
     */
    static Class<?> classOf(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @After
    public void dropState() throws Exception {
        HistoryDBTest.reset();
    }

    @Test
    public void showPageOpensEachTitledPageWithTitleProgressErrorAndRetry() throws Exception {
        // Cleared again at the start so that Main is created against fresh singletons even if an
        // earlier test class left some behind.
        HistoryDBTest.reset();
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        ShadowLooper.idleMainLooper();
        // Each entry is "activity suffix:page file:title" and its index matches the showPage
        // position, e.g. position 1 must start CollectionActivity, load collect.html and show the
        // collection title.
        String[] pages = {"SubmitActivity:postList.html:我的发布", "CollectionActivity:collect.html:我的收藏",
                "DraftActivity:draft.html:草稿箱", "DownlineActivity:myInvite.html:我的邀请"};
        for (int pos = 0; pos < 4; pos++) {
            SearchPageTest.bridge(main, R.id.fragment_native_web_view).showPage(pos, "{\"k\":\"v\"}");
            ShadowLooper.idleMainLooper();
            Intent intent = shadowOf(main).getNextStartedActivity();
            String[] want = pages[pos].split(":");
            assertTrue(intent.getComponent().getClassName().endsWith(want[0]));
            BrowserActivityWithTitle page = open(intent);
            WebView web = (WebView) page.findViewById(R.id.webview_with_title_webview);
            String loaded = shadowOf(web).getLastLoadedUrl();
            // The URL must name the page file followed by a query string, and the JSON param
            // {"k":"v"} must appear in it as k=v.
            assertTrue(loaded, loaded.contains(want[1] + "?") && loaded.contains("k=v"));
            assertEquals(want[2], ((TextView) page.findViewById(R.id.webview_with_title_text)).getText().toString());
            // The chrome and view clients are driven by hand, so the page's progress bar and error
            // page are checked without any real network.
            shadowOf(web).getWebChromeClient().onProgressChanged(web, 40);
            assertEquals(40, ((ProgressBar) page.findViewById(R.id.webview_with_title_progressbar)).getProgress());
            shadowOf(web).getWebViewClient().onReceivedError(web, -2, "offline", loaded);
            assertTrue(page.findViewById(R.id.webview_with_title_error_page).isShown());
            page.findViewById(R.id.webview_with_title_error_page_refresh).performClick();
            assertTrue(!page.findViewById(R.id.webview_with_title_error_page).isShown());
        }
        // Each pair is "activity:type", where the type is the explain.html type parameter that the
        // activity's right-hand title button must request.
        for (String rule : new String[] {"CashActivity:cash_role", "DownlineActivity:share_friends"}) {
            Intent intent = new Intent().setClassName(main, "com.qihoo360.commodity_barcode.activity." + rule.split(":")[0])
                    .putExtra("url", "file:///x/getMoney.html?message=%7B%7D").putExtra("title", "提现").putExtra("local", true);
            BrowserActivityWithTitle page = open(intent);
            page.findViewById(R.id.title_right_txt).performClick();
            Intent explain = shadowOf(page).getNextStartedActivity();
            assertEquals(SimpleBrowserActivity.class.getName(), explain.getComponent().getClassName());
            assertTrue(explain.getStringExtra("url").endsWith("explain.html?type=" + rule.split(":")[1]));
        }
    }
}

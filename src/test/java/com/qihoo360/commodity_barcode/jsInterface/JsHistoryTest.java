/*
 * Checks that history written through the JavaScript bridge reaches HistoryDBHelper and the
 * history tab of Main. A search page opened in BrowserActivity records an item before Main exists.
 * Main's bridge then reads it, switches to the history list and deletes, re-adds and clears
 * entries. AsyncTasks run inline, and the main looper is idled after each bridge call so the list
 * adapter has been refreshed before it is counted.
 */
package com.qihoo360.commodity_barcode.jsInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.qihoo360.commodity_barcode.R;
import com.qihoo360.commodity_barcode.activity.BrowserActivity;
import com.qihoo360.commodity_barcode.activity.Main;
import com.qihoo360.commodity_barcode.db.HistoryDBHelper;
import com.qihoo360.commodity_barcode.db.HistoryDBTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class JsHistoryTest {

    /**
     * One history entry, with the barcode repeated under barCode and query. It is added twice
     * below to show that a duplicate collapses into a single row.
     */
    static final String ITEM = "{\"title\":\"Milk\",\"picture\":\"\",\"barcode_type\":\"EAN_13\","
            + "\"query\":{\"barCode\":\"6901234567892\",\"proCode\":\"\",\"ugc\":\"\",\"query\":\"6901234567892\"},"
            + "\"recommend\":{\"img\":\"\",\"origin\":\"\",\"price\":\"\",\"name\":\"\"}}";

    /**
     * Looks up the "commodity_result" interface registered on the given activity's web view. The
     * same helper serves BrowserActivity and Main, which use different view ids.
     */
    static JsCommodityResult bridge(android.app.Activity host, int webViewId) {
        return (JsCommodityResult) shadowOf((android.webkit.WebView) host.findViewById(webViewId))
                .getJavascriptInterface("commodity_result");
    }

    @After
    public void dropState() throws Exception {
        HistoryDBTest.reset();
    }

    @Test
    public void pagesAddListDeleteAndClearHistory() throws Exception {
        HistoryDBTest.reset();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // the search page records its search before Main's history tab ever loaded
        BrowserActivity search = Robolectric.buildActivity(BrowserActivity.class,
                new Intent().putExtra("url", "file:///x/search-result.html")).setup().get();
        // The write goes straight to the database, so one row exists even though no history screen
        // is loaded yet.
        bridge(search, R.id.native_web_view).addHistory(ITEM);
        ShadowLooper.idleMainLooper();
        assertEquals(1, HistoryDBHelper.getInstance().loadAllHistory().size());

        Main main = Robolectric.buildActivity(Main.class).setup().get();
        ShadowLooper.idleMainLooper();
        JsCommodityResult js = bridge(main, R.id.fragment_native_web_view);
        // getHistory returns JSON text, so the check is a substring match on the barCode field.
        assertTrue(js.getHistory().contains("\"barCode\":\"6901234567892\""));
        // moreHistory switches Main to the "history" fragment. Its list must be visible and hold
        // the single stored row.
        js.moreHistory();
        ShadowLooper.idleMainLooper();
        ListView list = (ListView) main.getSupportFragmentManager().findFragmentByTag("history").getView()
                .findViewById(R.id.history_lv);
        assertTrue(list.isShown());
        assertEquals(1, list.getCount());
        // deleteHistory takes the row id as a string, here read from the first entry of
        // getDataList.
        js.deleteHistory(String.valueOf(HistoryDBHelper.getInstance().getDataList().get(0).getId()));
        ShadowLooper.idleMainLooper();
        assertEquals(0, list.getAdapter().getCount());
        js.addHistory(ITEM);
        js.addHistory(ITEM);
        ShadowLooper.idleMainLooper();
        // Adding the same item twice leaves one row, not two.
        assertEquals(1, list.getAdapter().getCount());
        js.clearHistory();
        ShadowLooper.idleMainLooper();
        assertEquals(0, HistoryDBHelper.getInstance().loadAllHistory().size());
    }
}

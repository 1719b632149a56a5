/*
 * Robolectric test of the history tab: it seeds two history rows, opens the tab from Main, checks
 * their order and date text, opens a row, then deletes one selected row and finally all rows.
 * Async tasks run inline and the main looper is drained after each action, so the list and the
 * database agree by the time each assertion runs. HistoryDBTest.reset runs before and after, so
 * the seeded database and bus do not leak between tests.
 */
package com.qihoo360.commodity_barcode.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.qihoo360.commodity_barcode.R;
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
public class HistoryFragmentTest {

    @After
    public void dropState() throws Exception {
        HistoryDBTest.reset();
    }

    @Test
    public void historyTabListsOpensDeletes() throws Exception {
        HistoryDBTest.reset();
        // Running AsyncTasks inline makes the tab's history load finish synchronously.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Dates 1000 and 2000 ms give "222" the newer row, so it is listed first; both fall on
        // 1970-01-01.
        HistoryDBHelper.getInstance().addHistory(HistoryDBTest.row("111", 1000, null));
        HistoryDBHelper.getInstance().addHistory(HistoryDBTest.row("222", 2000, null));
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.main_history).performClick();
        ShadowLooper.idleMainLooper();
        View tab = main.getSupportFragmentManager().findFragmentByTag("history").getView();
        ListView list = (ListView) tab.findViewById(R.id.history_lv);
        // Creates the list's child views so rows can be read and clicked without a layout pass.
        shadowOf(list).populateItems();
        assertEquals(2, list.getCount());
        View first = list.getChildAt(0);
        assertEquals("222", ((TextView) first.findViewById(R.id.history_item_name)).getText().toString());
        assertEquals("扫描日期：1970-01-01", ((TextView) first.findViewById(R.id.history_item_date)).getText().toString());

        // Tapping a row opens the search-result page with src=history and the row's query.
        first.performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        String url = opened.getStringExtra("url");
        assertTrue(url, url.contains("search-result.html") && url.contains("src=history") && url.contains("222"));

        // The title button enters edit mode; tapping row 1 selects "111", and delete removes just
        // that row and hides the delete bar.
        tab.findViewById(R.id.fragment_title_btn).performClick();
        list.getChildAt(1).performClick();
        tab.findViewById(R.id.delall_btn).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, HistoryDBHelper.getInstance().loadAllHistory().size());
        assertEquals(View.GONE, tab.findViewById(R.id.delall_layout).getVisibility());

        tab.findViewById(R.id.fragment_title_btn).performClick();
        // Select-all then delete empties the history, and the empty-history view is shown.
        tab.findViewById(R.id.delall_checkbox).performClick();
        tab.findViewById(R.id.delall_btn).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, HistoryDBHelper.getInstance().loadAllHistory().size());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.history_no_history).getVisibility());
    }
}

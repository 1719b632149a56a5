/*
 * Drives Main under Robolectric to check two things on the home tab: history rows seeded through
 * HistoryDBHelper show up as recommendation rows that open a search page, and scrolling the home
 * ScrollView sets the alpha of the input row. The first test resets the history database and makes
 * paused AsyncTasks run inline, so the rows are loaded before the activity is built. The @After
 * hook resets the database again so that later tests start with it empty.
 */
package com.qihoo360.commodity_barcode.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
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
public class HomeRecommendTest {

    @After
    public void dropState() throws Exception {
        HistoryDBTest.reset();
    }

    @Test
    public void recommendedRowsShowOnHomeAndOpenSearch() throws Exception {
        HistoryDBTest.reset();
        // Running AsyncTask work on the calling thread makes the history loads finish inside
        // setup() and the idle that follows. Otherwise the row lookup below would race a
        // background executor.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The seed has one row with a null title ("111") and one titled "Milk 1L" ("222"). The
        // scan below expects exactly one child with a title view, so the untitled entry must not
        // produce a titled row.
        HistoryDBHelper.getInstance().addHistory(HistoryDBTest.row("111", 1000, null));
        HistoryDBHelper.getInstance().addHistory(HistoryDBTest.row("222", 2000, "Milk 1L"));
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        ShadowLooper.idleMainLooper();
        LinearLayout rows = (LinearLayout) main.findViewById(R.id.history_linearlayout);
        View row = null;
        // This keeps the only child that holds an R.id.title view. The assertEquals(null, row)
        // fails when a second such child appears, and having none leaves row null, which fails at
        // the getText call.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (rows.getChildAt(i).findViewById(R.id.title) != null) {
                assertEquals(null, row);
                row = rows.getChildAt(i);
            }
        }
        assertEquals("Milk 1L", ((TextView) row.findViewById(R.id.title)).getText().toString());
        row.performClick();
        // The click must start an activity whose "url" extra names the search-result page, carries
        // src=home_sug and includes 222, the barcode of the titled row.
        Intent opened = shadowOf(main).getNextStartedActivity();
        String url = opened.getStringExtra("url");
        assertTrue(url, url.contains("search-result.html") && url.contains("src=home_sug") && url.contains("222"));
    }

    @Test
    public void draggingTheHomePageFadesTheInputRow() {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        ShadowLooper.idleMainLooper();
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentByTag("home");
        // The view is scrolled to half of availableHeight and a move event is dispatched so the
        // fragment's touch handling recomputes alpha. For example, availableHeight 800 and scrollY
        // 400 give (800-400)/800 = 0.5, checked within 0.01.
        home.scrollView.scrollTo(0, home.availableHeight / 2);
        home.scrollView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 100, 0));
        float faded = (home.availableHeight - home.scrollView.getScrollY()) / (float) home.availableHeight;
        assertEquals(faded, home.inputLayout.getAlpha(), 0.01f);
    }
}

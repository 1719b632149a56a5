/*
 * Tests the scan history database and supplies helpers for other tests. reset clears, by
 * reflection, the static instances of the history helper, the location manager and the default
 * EventBus, so that the next getInstance builds against the current app. row builds a history
 * Barcode whose query, name and code come from one string, with a given date and recommended name.
 * The tests check that a repeated query updates its row, that rows survive a reset, and how a page
 * entry without a type is stored.
 */
package com.qihoo360.commodity_barcode.db;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import de.greenrobot.event.EventBus;

@RunWith(RobolectricTestRunner.class)
public class HistoryDBTest {

    /** Each test has a new app: drop the singletons that hold the last one's database and subscribers. */
    public static void reset() throws Exception {
        // Nulling the static field makes the next getInstance create a new helper for the current
        // app's database.
        Field f = HistoryDBHelper.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        f = com.qihoo360.commodity_barcode.manger.LocationManager.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        // Clearing the default bus drops subscribers that were registered by the previous app's
        // objects.
        f = EventBus.class.getDeclaredField("defaultInstance");
        f.setAccessible(true);
        f.set(null, null);
    }

    public static Barcode row(String name, long date, String recmd) {
        // The code field is the name plus ",,,,,EAN_13", so its second part holds the barcode
        // type.
        return new Barcode(null, name, "", name, name + ",,,,,EAN_13", "", name, "", "", "9.9", recmd, date, true);
    }

    @Before
    public void setUp() throws Exception {
        reset();
    }

    @Test
    public void sameQueryUpdatesItsRowAndRowsSurviveReopening() throws Exception {
        HistoryDBHelper db = HistoryDBHelper.getInstance();
        db.addHistory(row("111", 1, null));
        db.addHistory(row("222", 2, null));
        // Adding query "111" again updates its row instead of adding one, so two rows remain, and
        // "111" with recommendation "x" is listed first.
        db.addHistory(row("111", 3, "x"));
        // Resetting and reopening shows that the rows were stored, not only held in memory.
        reset();
        java.util.List<Barcode> rows = HistoryDBHelper.getInstance().loadAllHistory();
        assertEquals(2, rows.size());
        assertEquals("111", rows.get(0).getQuery());
        assertEquals("x", rows.get(0).getRecmd_name());
        assertEquals("EAN_13", com.qihoo360.commodity_barcode.decode.ParamSplitter.splitTwoParts(rows.get(1).getProCode())[1]);
    }

    @Test
    public void pageEntryWithoutTypeKeepsAnEmptyType() throws Exception {
        HistoryDBHelper.getInstance().addHistory("{\"title\":\"Tea\",\"query\":{\"proCode\":\"P1\",\"ugc\":\"tea\",\"query\":\"tea\"},"
                + "\"recommend\":{}}");
        // With no type in the page entry, the code is stored with five trailing commas and an
        // empty type.
        assertEquals("P1,,,,,", HistoryDBHelper.getInstance().loadAllHistory().get(0).getProCode());
    }
}

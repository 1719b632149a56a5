/*
 * Exercises the personal tab of Main: a recycled grid cell must refresh its label and notify dot,
 * and a logged-out user is asked to log in. After a login through LoginClient, the tab shows the
 * user and its grid items and buttons open their pages. A ReplacementServer is started before each
 * test and stopped after it, so the login call made here has a server to reach. The static until
 * helper polls for asynchronous results and is reused by ProfileTest.
 */
package com.qihoo360.commodity_barcode.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.qihoo360.commodity_barcode.R;
import com.qihoo360.commodity_barcode.activity.Main;
import com.qihoo360.commodity_barcode.oauthlogin.LoginCallback;
import com.qihoo360.commodity_barcode.oauthlogin.LoginClient;
import com.qihoo360.commodity_barcode.oauthlogin.LoginPlatform;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import stubserver.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class PersonalTabTest {
    /**
     * Created fresh in up() for each test and stopped in down(), so no state on it carries from
     * one test to the next.
     */
    ReplacementServer server;

    @Before public void up() throws Exception { server = ReplacementServer.start(); }
    @After public void down() { server.stop(); }

    /**
     * Checks the condition up to 300 times, sleeping 20 ms and draining the main looper each
     * round, which is about 6 seconds in all. The condition is evaluated once more in the final
     * assertTrue, so a condition that never holds fails the test instead of returning quietly.
     */
    public static void until(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 300 && !done.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.call());
    }

    @Test
    public void aRecycledGridCellTakesTheIconLabelAndDotOfItsNewPosition() throws Exception {
        final Main main = Robolectric.buildActivity(Main.class).setup().get();
        // Tapping main_person switches to the person tab. The idle commits the fragment
        // transaction, and without it findFragmentByTag("person") would find nothing.
        main.findViewById(R.id.main_person).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PersonalFragment person = (PersonalFragment) main.getSupportFragmentManager().findFragmentByTag("person");
        GridView grid = (GridView) person.getView().findViewById(R.id.personal_gridview);
        // Cash is shown so that the cell at position 1 gets a visible notify dot.
        person.setCashShown(true);
        View friend = grid.getAdapter().getView(1, null, grid);
        assertEquals(View.VISIBLE, friend.findViewById(R.id.personal_gridview_notify).getVisibility());
        // The position-1 cell is passed back as convertView for position 0. The recycled view must
        // take position 0's label and hide the dot, or the stale state would leak.
        View list = grid.getAdapter().getView(0, friend, grid);
        assertEquals(main.getString(R.string.personal_list), ((TextView) list.findViewById(R.id.personal_gridview_text)).getText().toString());
        assertEquals(View.GONE, list.findViewById(R.id.personal_gridview_notify).getVisibility());
    }

    @Test
    public void loggedOutItAsksForLoginThenShowsTheUserAndOpensItsPages() throws Exception {
        final Main main = Robolectric.buildActivity(Main.class).setup().get();
        main.findViewById(R.id.main_person).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        final View tab = main.getSupportFragmentManager().findFragmentByTag("person").getView();
        assertEquals(View.VISIBLE, tab.findViewById(R.id.personal_login_btn).getVisibility());
        GridView grid = (GridView) tab.findViewById(R.id.personal_gridview);
        // While logged out, item 0 raises the should_login_first toast instead of opening
        // anything.
        grid.performItemClick(null, 0, 0);
        assertEquals(main.getString(R.string.should_login_first), ShadowToast.getTextOfLatestToast());

        // The callbacks are empty because the test waits on the tab's own view rather than on the
        // callback.
        new LoginClient().loginWithPlatformToken("wx.tester.1", LoginPlatform.WX, 1, new LoginCallback() {
            public void onSuccess() { }
            public void onFailure() { }
        });
        // personal_name may not exist until the login result reaches the tab, so the check tests
        // for null before isShown().
        until(() -> tab.findViewById(R.id.personal_name) != null && tab.findViewById(R.id.personal_name).isShown());
        assertTrue(((TextView) tab.findViewById(R.id.personal_name)).getText().toString().startsWith("微信用户"));
        assertEquals("累计红包 0元", ((TextView) tab.findViewById(R.id.personal_money_text)).getText().toString());

        // Once logged in, item 1 opens the invite page with a qid, the cash button opens the
        // getMoney page, and the title button starts an activity for result with request code 117.
        grid.performItemClick(null, 1, 0);
        Intent invites = shadowOf(main).getNextStartedActivity();
        assertTrue(invites.getStringExtra("url"), invites.getStringExtra("url").contains("myInvite.html?qid="));
        tab.findViewById(R.id.personal_cash_btn).performClick();
        assertTrue(shadowOf(main).getNextStartedActivity().getStringExtra("url").contains("getMoney.html?message="));
        tab.findViewById(R.id.fragment_title_btn).performClick();
        assertEquals(117, shadowOf(main).getNextStartedActivityForResult().requestCode);
    }
}

/*
 * Drives a full sign-out. A session is made through LoginClient against the replacement server,
 * settings are opened from Main's personal tab, and the sign-out is confirmed there. Main and
 * settings are built as separate Robolectric activities, so the settings result has to be handed
 * to Main by hand, with the same intent Main started. The checks then cover the cookie,
 * UserManager, the stored nickname, the personal tab's views, and a freshly built settings screen.
 */
package com.qihoo360.commodity_barcode.activity;

import static com.qihoo360.commodity_barcode.fragment.PersonalTabTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.CookieManager;

import com.qihoo360.commodity_barcode.R;
import com.qihoo360.commodity_barcode.config.UrlHelper;
import com.qihoo360.commodity_barcode.decode.Logger;
import com.qihoo360.commodity_barcode.manger.UserManager;
import com.qihoo360.commodity_barcode.oauthlogin.LoginCallback;
import com.qihoo360.commodity_barcode.oauthlogin.LoginClient;
import com.qihoo360.commodity_barcode.oauthlogin.LoginPlatform;
import com.qihoo360.commodity_barcode.oauthlogin.NickNameUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import stubserver.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class LogoutTest {
    ReplacementServer server;

    /**
     * A new server for each test, stopped after it, so no server state carries from one test to
     * the next.
     */
    @Before public void up() throws Exception { server = ReplacementServer.start(); }
    @After public void down() { server.stop(); }

    @Test
    public void signOutClearsTheSessionAndMainShowsThePersonalTabLoggedOut() throws Exception {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        // Opening the personal tab first puts its fragment in place, so the lookup of the "person"
        // fragment below finds a view.
        main.findViewById(R.id.main_person).performClick();
        // Both callbacks are empty; success is read from UserManager by the waits that follow.
        new LoginClient().loginWithPlatformToken("wx.leaving.1", LoginPlatform.WX, 1, new LoginCallback() {
            public void onSuccess() { }
            public void onFailure() { }
        });
        until(() -> UserManager.getInstance().isLoggedIn());
        final View tab = main.getSupportFragmentManager().findFragmentByTag("person").getView();
        until(() -> tab.findViewById(R.id.personal_name) != null && tab.findViewById(R.id.personal_name).isShown());

        tab.findViewById(R.id.fragment_title_btn).performClick();
        // The intent is kept because Main only matches the result when it is passed back with it.
        Intent settings = shadowOf(main).getNextStartedActivityForResult().intent;
        // Debug logging is switched on before settings start, so the scan of the log below also
        // covers debug output.
        Logger.enableDebug(); // as About's taps turn on
        SettingActivity s = Robolectric.buildActivity(SettingActivity.class, settings).setup().get();
        // The session cookie must exist by now, because String.contains throws on a null argument.
        String session = CookieManager.getInstance().getCookie(UrlHelper.getHost());
        for (ShadowLog.LogItem line : ShadowLog.getLogs()) {
            assertFalse(line.msg, line.msg.contains(session));
        }
        s.findViewById(R.id.setting_signout).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the confirm button before the result code is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Activity.RESULT_OK, shadowOf(s).getResultCode());
        // Robolectric does not route one built activity's result to another, so Main receives it
        // here.
        shadowOf(main).receiveResult(settings, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(null, CookieManager.getInstance().getCookie(UrlHelper.getHost()));
        assertFalse(UserManager.getInstance().isLoggedIn());
        assertEquals("", NickNameUtils.getNickName(main));
        assertEquals(View.VISIBLE, tab.findViewById(R.id.personal_login_btn).getVisibility());
        assertFalse(tab.findViewById(R.id.personal_name).isShown());
        // Built without an intent, as a new entry into settings; with no session left, the
        // sign-out row must be gone.
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(View.GONE, again.findViewById(R.id.setting_signout).getVisibility());
    }
}

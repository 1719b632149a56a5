/*
 * Runs the login flows end to end with Robolectric against a ReplacementServer started fresh for
 * each test. The flows are registering through the account SDK's screens, picking a known account,
 * the blocking account calls, WeChat, a reply without a session cookie, and Weibo through its web
 * page or its app. Every screen is opened through show(), which records its controller so that the
 * @After pass can destroy them all. A successful login is checked by the msm_token cookie set for
 * the app host and by LoginActivity finishing. A failed one leaves LoginActivity open with no
 * cookie.
 */
package com.qihoo360.commodity_barcode.activity;

import static com.qihoo360.commodity_barcode.activity.UploadFormTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.EditText;

import com.qihoo360.accounts.QihooAccount;
import com.qihoo360.accounts.sso.cli.QihooAccountManager;
import com.qihoo360.accounts.sso.cli.QihooAmAPI;
import com.qihoo360.accounts.sso.cli.QihooSsoAPI;
import com.qihoo360.commodity_barcode.R;
import com.qihoo360.commodity_barcode.application.MyApplication;
import com.qihoo360.commodity_barcode.config.UrlHelper;
import com.qihoo360.commodity_barcode.manger.UserManager;
import com.qihoo360.commodity_barcode.oauthlogin.WBLoginWebActivity;
import com.qihoo360.commodity_barcode.quc.local.ShowAccountsActivity;
import com.qihoo360.commodity_barcode.quc.local.SsoUCActivity;
import com.qihoo360.commodity_barcode.wxapi.WXEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {
    /**
     * Started before and stopped after every test.
     */
    ReplacementServer server;

    @Before public void up() throws Exception { server = ReplacementServer.start(); }
    @After public void down() { server.stop(); }

    /**
     * Controllers of every screen opened by show in the current test; JUnit builds a new test
     * instance per test, so the list starts empty each time.
     */
    final java.util.List<org.robolectric.android.controller.ActivityController<?>> shown = new java.util.ArrayList<>();

    @After public void close() {
        for (org.robolectric.android.controller.ActivityController<?> c : shown) {
            try {
                // Destroys in opening order; an IllegalArgumentException from one destroy does not
                // stop the rest.
                c.destroy();
            } catch (IllegalArgumentException e) {
                // Main's network monitor is app-wide: an earlier test's application holds its receiver
            }
        }
    }

    <T extends android.app.Activity> T show(Class<T> cls, Intent in) {
        // setup() creates, starts and resumes the activity and makes it visible, so its views can
        // be clicked at once.
        org.robolectric.android.controller.ActivityController<T> c = Robolectric.buildActivity(cls, in).setup();
        shown.add(c);
        return c.get();
    }

    @Test
    public void registerWithTheAccountServiceEndsLoggedInWithItsName() throws Exception {
        show(Main.class, null);
        final LoginActivity login = show(LoginActivity.class, null);
        login.findViewById(R.id.register).performClick();
        Intent in = shadowOf(login).getNextStartedActivity();
        final SsoUCActivity sso = show(SsoUCActivity.class, in);
        ((EditText) sso.findViewById(android.R.id.edit)).setText("alice");
        ((EditText) sso.findViewById(android.R.id.input)).setText("secret");
        // button1 submits the name and password typed into edit and input; the wait then needs the
        // SDK screen closed, LoginActivity closed and the user logged in, in any order.
        sso.findViewById(android.R.id.button1).performClick();
        until(() -> sso.isFinishing() && login.isFinishing() && UserManager.getInstance().isLoggedIn());
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(login).getResultCode()); // Main keeps the money tab (request 203)
        assertTrue(CookieManager.getInstance().getCookie(UrlHelper.getHost()).contains("msm_token="));
        assertEquals("alice", UserManager.getInstance().getNickname());

        final LoginActivity again = show(LoginActivity.class, null); // the device now knows the account
        // The accounts extra is read from the device's account list before bob is attached below,
        // so the list holds alice.
        Intent pick = new Intent(again, ShowAccountsActivity.class).putExtra("accounts",
                new QihooAccountManager(again, null, again.getMainLooper(), "", "", "").getAccounts());
        again.startActivityForResult(pick, 18); // as the account button does (the SDK's connection is app-wide)
        QihooSsoAPI device = MyApplication.getInstance().getSsoApi();
        // Attaching bob afterwards makes him the account used last, ahead of alice until she is
        // picked.
        assertTrue(device.attachAccount(new QihooAccount("bob", "8", "q8", "t8"))); // used last
        final ShowAccountsActivity list = show(ShowAccountsActivity.class, pick);
        shadowOf(list.getListView()).performItemClick(0);
        until(() -> list.isFinishing());
        // The list's result is handed back to LoginActivity by hand, because Robolectric does not
        // carry results between activities itself.
        shadowOf(again).receiveResult(pick, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        assertTrue(again.isFinishing());
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(again).getResultCode());
        assertEquals("alice", device.getAccounts()[0].account); // the picked account is attached: now the one used last
    }

    @Test
    public void theBlockingAccountCallsAnswerWhileTheMainThreadWaits() throws Exception {
        final android.content.Context app = RuntimeEnvironment.getApplication();
        final QihooAccount[][] got = new QihooAccount[1][];
        // got is a one-slot holder written by the caller thread; it stays null if the calls have
        // not returned within the join timeout.
        Thread caller = new Thread(() -> {
            QihooAmAPI.attachAccount(app, "", "", "", new QihooAccount("carol", "7", "q7", "t7"));
            got[0] = QihooAmAPI.getAccounts(app, "", "", "");
        });
        // A daemon thread, so a call that never returns does not keep the test JVM running.
        caller.setDaemon(true);
        caller.start();
        caller.join(10000); // the main looper runs nothing meanwhile, as when the main thread makes the call
        // Null here means the calls were still blocked after 10 seconds.
        assertNotNull(got[0]);
        assertEquals("carol", got[0][0].account);
    }

    @Test
    public void weChatAnswersThroughWXEntryAndLogsIn() throws Exception {
        final LoginActivity login = show(LoginActivity.class, null);
        login.findViewById(R.id.wx_login).performClick();
        // Without a package named com.tencent.mm the button only toasts.
        assertEquals("没有安装微信", ShadowToast.getTextOfLatestToast());

        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        login.findViewById(R.id.wx_login).performClick();
        // The intent that the click starts from the application is handed to WXEntryActivity as
        // WeChat's answer, which completes the login.
        Intent answer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        show(WXEntryActivity.class, answer);
        until(() -> login.isFinishing());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertTrue(CookieManager.getInstance().getCookie(UrlHelper.getHost()).contains("msm_token="));
    }

    @Test
    public void aReplyWithoutSessionCookieIsAFailedLogin() throws Exception {
        final LoginActivity login = show(LoginActivity.class, null);
        // The UrlEvent goes straight to LoginActivity's handler; the server's reply for it carries
        // no msm_token cookie, so the login fails with a toast and the screen stays open.
        login.onEventMainThread(new com.qihoo360.commodity_barcode.event.UrlEvent("wb.nobody"));
        // until polls, because the failure toast arrives only after the server reply.
        until(() -> login.getString(R.string.login_fail).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertEquals(null, CookieManager.getInstance().getCookie(UrlHelper.getHost()));
    }

    @Test
    public void partnerTipsThenWeiboWithoutItsAppSignsInThroughTheWebPage() throws Exception {
        // partner_first opens the partner tips dialog as the screen starts.
        final LoginActivity login = show(LoginActivity.class, new Intent().putExtra("partner_first", true));
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.partner_tips).isShown());
        // With no Weibo app installed, the Weibo button starts WBLoginWebActivity.
        login.findViewById(R.id.wb_login).performClick();
        Intent in = shadowOf(login).getNextStartedActivity();
        WBLoginWebActivity web = show(WBLoginWebActivity.class, in);
        WebView page = (WebView) web.findViewById(R.id.fragment_native_web_view);
        // Finishing the redirect page with a code parameter is what the page's client turns into a
        // login: the web screen finishes at once, and LoginActivity finishes once the server has
        // answered.
        shadowOf(page).getWebViewClient().onPageFinished(page, "https://api.weibo.com/oauth2/default.html?code=wb.4242.n1");
        assertTrue(web.isFinishing());
        until(() -> login.isFinishing());
        assertTrue(CookieManager.getInstance().getCookie(UrlHelper.getHost()).contains("msm_token="));
    }

    @Test
    public void weiboAppSignsInBySso() throws Exception {
        PackageInfo weibo = new PackageInfo();
        weibo.packageName = "com.sina.weibo";
        // com.sina.weibo is installed with this versionCode, so the Weibo button signs in through
        // the app, with no web page started.
        weibo.versionCode = 10400;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weibo);
        final LoginActivity login = show(LoginActivity.class, null);
        login.findViewById(R.id.wb_login).performClick();
        until(() -> login.isFinishing());
        assertEquals("授权成功", ShadowToast.getTextOfLatestToast());
        assertTrue(CookieManager.getInstance().getCookie(UrlHelper.getHost()).contains("msm_token="));
    }
}

/*
 * Covers Main's start, its tabs, the guide, settings, about and crash reports against the
 * replacement server. Everything printed to System.out is captured. run advances the main looper
 * while real time passes for the app's threads, and returns all output so far; tests read server
 * requests and app messages from it. Every Main comes from main(), which records its controller so
 * teardown can destroy it before the server stops and stdout is restored.
 */
package com.qihoo360.commodity_barcode.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.TextView;

import com.qihoo360.commodity_barcode.R;
import com.qihoo360.commodity_barcode.config.UrlHelper;

import com.qihoo360.commodity_barcode.decode.CrashHandler;
import com.qihoo360.commodity_barcode.manger.NetworkStateMonitor;
import com.qihoo360.commodity_barcode.manger.PreferenceStore;
import com.qihoo360.commodity_barcode.update.PullDataManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubserver.ReplacementServer;

/** The app's start and its tab shell, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class ShellTest {
    /**
     * Restarted mid-test by forcedUpdateDialogClosesMain on another data directory.
     */
    private ReplacementServer server;
    /**
     * Collects everything printed during a test; it is never cleared, so output accumulates.
     */
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    /**
     * The real stdout, put back after the test.
     */
    private PrintStream out;
    /**
     * Controllers of every Main built through main(), kept for teardown.
     */
    private final List<ActivityController<Main>> started = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        // another test's Main may have left the monitor registered on its own, now gone, context
        java.lang.reflect.Field monitor = NetworkStateMonitor.class.getDeclaredField("instance");
        monitor.setAccessible(true);
        // Setting the static field to null drops the monitor left behind by an earlier test.
        monitor.set(null, null);
        out = System.out;
        // Autoflush, and UTF-8 both ways, so printed Chinese text reads back unchanged.
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        server = ReplacementServer.start();
        // the scan button's endless breathing would draw a frame each millisecond
        RuntimeEnvironment.getApplication().getSharedPreferences("scan_btn_breathe", 0).edit()
                .putBoolean("clicked", true).commit();
    }

    /** Main as the launcher starts it; destroyed after the test, so that no bus keeps it. */
    Main main(Intent intent) {
        // setup runs create, start and resume.
        ActivityController<Main> c = Robolectric.buildActivity(Main.class, intent).setup();
        started.add(c);
        return c.get();
    }

    @After
    public void stopServer() {
        // Pause, stop, then destroy, the order a device uses.
        for (ActivityController<Main> c : started) c.pause().stop().destroy();
        PullDataManager.reset(RuntimeEnvironment.getApplication()); // a pull left unanswered
        server.stop();
        // Restored last, once the server has stopped printing.
        System.setOut(out);
    }

    /** Lets the main looper and the app's threads run for about ms; returns what was printed. */
    String run(long ms) throws Exception {
        // Rounds of 100 ms: run(2500) makes 25 rounds, 2.5 s on the looper clock but only about
        // 0.75 s of real sleep.
        for (long t = 0; t < ms; t += 100) {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            // The short real sleep gives the app's background threads time to reach the server.
            Thread.sleep(30);
        }
        // Returns the whole buffer since setup, not only this call's part.
        return printed.toString("UTF-8");
    }

    @Test
    public void startRunsTheApplicationChainAndMainsDelayedTasks() throws Exception {
        // Channel and crash handler are already set before any activity exists, so the
        // application's start has set them.
        assertEquals("official", PreferenceStore.getInstance().getChannel());
        assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
        Main main = main(null);
        // 2.5 s covers both delayed tasks named below.
        String log = run(2500);
        for (String tag : new String[]{"home", "money", "history", "person"})
            assertTrue(tag, main.getSupportFragmentManager().findFragmentByTag(tag).isAdded());
        // first install: the pages are where UrlHelper.getHtmlRoot looks
        assertTrue(new File(main.getFilesDir(), "public/html/scan.html").exists());
        // the update check at 1 s and the open-count report at 2 s
        assertEquals(log, 2, log.split("gjb_app/update.ini").length - 1);
    }

    static boolean shown(Main main, String tag) {
        Fragment f = main.getSupportFragmentManager().findFragmentByTag(tag);
        // isVisible needs the fragment added, not hidden, and its view attached and visible.
        return f.isVisible();
    }

    @Test
    public void firstLaunchShowsTheGuideWhichClearsTheFlagAndOpensMain() throws Exception {
        // With ACTION_MAIN and first_install not yet cleared, Main finishes at once and opens the
        // guide.
        Main first = main(new Intent(Intent.ACTION_MAIN));
        assertTrue(first.isFinishing());
        assertEquals(GuideActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
        // Recreating before the click checks that the guide still works after a configuration
        // change.
        ActivityController<GuideActivity> g = Robolectric.buildActivity(GuideActivity.class).setup().recreate(); // rotated
        g.get().findViewById(R.id.guide_first_fragment_button1).performClick();
        ShadowLooper.idleMainLooper();
        GuideActivity guide = g.recreate().get(); // rotated on the second page
        guide.findViewById(R.id.guide_first_fragment_button1).performClick();
        // Lets the flag write and any delayed work finish before the flag is read.
        run(2500);
        assertFalse(PreferenceManager.getDefaultSharedPreferences(guide).getBoolean("first_install", true));
        // The second page's lower area opens Main and closes the guide.
        guide.findViewById(R.id.guide_second_fragment_layout_below).performClick();
        assertEquals(Main.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
        // With the flag now false, a new launch stays in Main.
        Main later = main(new Intent(Intent.ACTION_MAIN));
        assertFalse(later.isFinishing());
    }

    @Test
    public void tabsSwitchAndBackGoesHomeThenAsksOnceBeforeLeaving() throws Exception {
        Main main = main(null);
        // A short run lets the fragments attach before the tabs are clicked.
        run(100);
        main.findViewById(R.id.main_history).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(shown(main, "history") && !shown(main, "home"));
        // The selected tab's label turns red.
        assertEquals(main.getResources().getColor(R.color.webview_bottom_red),
                ((TextView) main.findViewById(R.id.main_history_tv)).getCurrentTextColor());
        main.findViewById(R.id.main_scanning).performClick();
        // getNextStartedActivity also returns activities started for a result.
        assertEquals(MainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Back on a non-home tab returns to home without leaving the app.
        main.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertTrue(shown(main, "home"));
        main.onBackPressed();
        // The first back on home only shows this toast; the next back finishes Main.
        assertEquals("再按一次返回键退出", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void homeTabShowsTheLoginTipAndTheBannerThatClosesForGood() throws Exception {
        Main main = main(null);
        // 1.5 s lets the home tab fetch its banner from the server.
        run(1500);
        View close = main.findViewById(1); // the banner's close button carries the banner id of sysinfo.ini
        assertTrue(close.isShown());
        close.performClick();
        run(500);
        // After the close, no view with id 1 remains.
        assertTrue(main.findViewById(1) == null);
        // The login tip switches Main to the personal tab.
        main.findViewById(R.id.home_login_tip).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(shown(main, "person"));
    }

    @Test
    public void homeTabLogsOutWhenTheServerNoLongerKnowsTheSession() throws Exception {
        Main main = main(null); // first install: the money tab drops the web data once
        run(100);
        // An unknown token, so the server's answer to updateData treats the session as gone.
        CookieManager.getInstance().setCookie(UrlHelper.baseUrl, "msm_token=gone");
        main.updateData();
        String log = run(1500);
        assertEquals(log, main.getString(R.string.login_again), ShadowToast.getTextOfLatestToast());
        // That answer also clears the host's cookies.
        assertTrue(CookieManager.getInstance().getCookie(UrlHelper.getHost()) == null);
    }

    @Test
    public void forcedUpdateDialogClosesMain() throws Exception {
        // The running server is stopped so a new one can start on a copy of its data.
        server.stop();
        File data = Files.createTempDirectory("data").toFile();
        // Every default data file is copied, so only update.ini differs.
        for (File f : new File("stubs/server/data").listFiles())
            Files.copy(f.toPath(), new File(data, f.getName()).toPath());
        // Version and minimum version are both set to 2. The dialog that follows is the one whose
        // dismissal finishes Main.
        Files.write(new File(data, "update.ini").toPath(), "version_code=2\nmin_version_code=2\nurl=http://res.shop-scan.example/gjb_app/a.apk\n".getBytes());
        // The server reads this property when it starts. It is cleared in finally, so later starts
        // use the default data even if this start fails.
        System.setProperty("stubserver.data", data.getPath());
        try {
            server = ReplacementServer.start();
        } finally {
            System.clearProperty("stubserver.data");
        }
        Main main = main(null);
        run(1500);
        // The update dialog must be showing within 1.5 s.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.dismiss();
        ShadowLooper.idleMainLooper();
        assertTrue(main.isFinishing());
    }

    @Test
    public void networkChangeUploadsThePendingNickname() throws Exception {
        // A nickname that is stored but not yet sent.
        RuntimeEnvironment.getApplication().getSharedPreferences("nick_name_dir", 0).edit().putString("NICK_NAME", "nick1").commit();
        main(null);
        // The connectivity broadcast is what triggers the upload.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        String log = run(1000);
        // The request is seen in the server's printed output.
        assertTrue(log, log.contains("a=changeUser") && log.contains("nickname=nick1"));
    }

    @Test
    public void outsideLaunchWithABarcodeOpensTheSearchPage() {
        // A "barcode" extra from outside makes Main open the search page during setup, before any
        // looper run.
        Main main = main(new Intent().putExtra("barcode", "6901234567892"));
        Intent browser = shadowOf(main).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), browser.getComponent().getClassName());
        String url = browser.getStringExtra("url");
        assertTrue(url, url.contains("search-result.html") && url.contains("6901234567892") && url.contains("src=home_scan"));
    }

    @Test
    public void settingsShowTheVersionDialTheServiceOpenAboutAndCheckForUpdates() throws Exception {
        ActivityController<SettingActivity> c = Robolectric.buildActivity(SettingActivity.class).setup();
        SettingActivity setting = c.get();
        assertEquals("当前版本1.0", ((TextView) setting.findViewById(R.id.setting_version)).getText().toString());
        setting.findViewById(R.id.setting_phone).performClick();
        Intent dial = shadowOf(setting).getNextStartedActivity();
        // Action and number are compared as one string, so a failure shows both.
        assertEquals(Intent.ACTION_DIAL + " tel:010-00000000", dial.getAction() + " " + dial.getDataString());
        setting.findViewById(R.id.setting_about).performClick();
        assertEquals(AboutActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
        setting.findViewById(R.id.setting_update).performClick();
        // The update check runs off the main thread, so the test waits up to 100 runs of 100 ms
        // for its dialog.
        for (int i = 0; i < 100 && ShadowDialog.getLatestDialog() == null; i++) run(100);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(setting.getString(R.string.update_already_latest),
                ((TextView) dialog.findViewById(R.id.dialog_content)).getText().toString());
        setting.findViewById(R.id.setting_back).performClick();
        assertTrue(setting.isFinishing());
        // This controller is not in started, so it is torn down here.
        c.pause().stop().destroy();
    }

    @Test
    public void aboutShowsTheVersionAndOpensInstructionsAndAgreement() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("1.0", ((TextView) about.findViewById(R.id.about_version_code)).getText().toString());
        about.findViewById(R.id.about_instruction).performClick();
        // Both pages are opened by the URL in the "url" extra.
        assertTrue(shadowOf(about).getNextStartedActivity().getStringExtra("url").endsWith("explain.html?type=app_help"));
        about.findViewById(R.id.about_agreement).performClick();
        assertTrue(shadowOf(about).getNextStartedActivity().getStringExtra("url").endsWith("agreement.html"));
        about.findViewById(R.id.about_back).performClick();
        assertTrue(about.isFinishing());
    }

    @Test
    public void crashReportIsWrittenAndSentAtTheNextStartThenRemoved() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        // Crash reports are the files ending in .cr in the files dir.
        FilenameFilter reports = (d, name) -> name.endsWith(".cr");
        // The installed handler is called directly instead of throwing, so the test thread
        // survives.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        Properties report = new Properties();
        // The report is a properties file; the first .cr file found is read.
        try (FileInputStream in = new FileInputStream(dir.listFiles(reports)[0])) {
            report.load(in);
        }
        assertTrue(report.getProperty("STACK_TRACE").contains("boom"));
        for (String key : new String[]{"STACK_VERSION_CODE", "STACK_VERSION_NAME", "STACK_DATE", "STACK_PROCESS_NAME"})
            assertFalse(key, report.getProperty(key, "").isEmpty());
        // A new start sends the pending report, which the server prints as a numbered crash
        // report, and deletes the file.
        main(null);
        String log = run(2500);
        assertTrue(log, log.contains("crash report 1: java.lang.IllegalStateException: boom"));
        assertEquals(0, dir.listFiles(reports).length);
        // sendException reports at once, without writing a file.
        CrashHandler.getInstance().sendException("bad reply", "here");
        // The buffer accumulates, so the part printed earlier is cut off.
        log = run(500).substring(log.length());
        // The report also carries the app's package name as its process name.
        assertTrue(log, log.contains("crash report 2: bad reply") && log.contains("process_name=com.qihoo360.commodity_barcode"));
    }
}

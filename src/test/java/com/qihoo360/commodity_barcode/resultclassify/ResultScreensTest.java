/*
 * Builds each QR result screen directly with the single string extra it expects and checks what it
 * shows and what its buttons do. The screens cover plain text, links routed by ResultDispatcher,
 * the app-launch screen, a vCard contact, Wi-Fi credentials, a telephone number and a geo point.
 * Structured payloads are produced by ScanResultParser and serialized with Gson, so each screen is
 * fed the same JSON shape that the parser's objects produce. The private helpers only build
 * activities and read back views or the clipboard, and they hold no state between tests.
 */
package com.qihoo360.commodity_barcode.resultclassify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.qihoo360.commodity_barcode.R;
import com.qihoo360.commodity_barcode.decode.ScanResultParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** The screens that MainActivity opens for a QR code, each with the extra it puts. */
@RunWith(RobolectricTestRunner.class)
public class ResultScreensTest {

    /**
     * Each screen reads exactly one named extra, so one key/value pair is enough to build any of
     * them.
     */
    private static <T extends Activity> T start(Class<T> cls, String key, String value) {
        return Robolectric.buildActivity(cls, new Intent().putExtra(key, value)).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String clipboard(Activity a) {
        return ((ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString();
    }

    @Test
    public void textIsShownAndCopied() {
        TextShowActivity a = start(TextShowActivity.class, "info", "你好 world");
        assertEquals("你好 world", text(a, R.id.textshow_text));
        a.findViewById(R.id.textshow_copy).performClick();
        assertEquals("你好 world", clipboard(a));
        // The toast confirms the copy with an exact fixed text.
        assertEquals("已经成功复制到剪切板", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void trustedLinksOpenAtOnceOthersAskFirst() {
        TextShowActivity from = start(TextShowActivity.class, "info", "");
        // A link to the listed host opens at once with ACTION_VIEW. A host that starts with the
        // listed name but continues into another domain must go to UrlActivity, so the check
        // cannot be a prefix match on the host.
        ResultDispatcher.dispatch(from, "http://m.image.so.com/i?q=1");
        assertEquals(Intent.ACTION_VIEW, shadowOf(from).getNextStartedActivity().getAction());
        ResultDispatcher.dispatch(from, "http://m.image.so.com.other.example/i");
        assertEquals("a trusted name followed by another domain asks first", UrlActivity.class.getName(),
                shadowOf(from).getNextStartedActivity().getComponent().getClassName());
        // Any other host also goes to UrlActivity. Its Intent is reused below to build UrlActivity
        // twice, once for continue and once for cancel.
        ResultDispatcher.dispatch(from, "http://example.com/a");
        Intent ask = shadowOf(from).getNextStartedActivity();
        assertEquals(UrlActivity.class.getName(), ask.getComponent().getClassName());

        UrlActivity url = Robolectric.buildActivity(UrlActivity.class, ask).setup().get();
        // Continue starts a view Intent for the original URL and finishes. Cancel finishes without
        // starting anything.
        url.findViewById(R.id.url_continue).performClick();
        Intent view = shadowOf(url).getNextStartedActivity();
        assertEquals("http://example.com/a", view.getDataString());
        assertTrue(url.isFinishing());
        UrlActivity cancel = Robolectric.buildActivity(UrlActivity.class, ask).setup().get();
        cancel.findViewById(R.id.url_cancel).performClick();
        assertTrue(cancel.isFinishing() && shadowOf(cancel).getNextStartedActivity() == null);
    }

    @Test
    public void weixinContinueOpensWeChat() {
        // A launcher activity is registered for the package so the main/launcher query resolves.
        // Continue must then start that package and finish.
        ResolveInfo wechat = new ResolveInfo();
        wechat.activityInfo = new ActivityInfo();
        wechat.activityInfo.packageName = "com.tencent.mm";
        wechat.activityInfo.name = "com.tencent.mm.ui.LauncherUI";
        WeixinActivity a = Robolectric.buildActivity(WeixinActivity.class).setup().get();
        shadowOf(a.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.tencent.mm"), wechat);
        a.findViewById(R.id.weixin_continue).performClick();
        assertEquals("com.tencent.mm", shadowOf(a).getNextStartedActivity().getComponent().getPackageName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void nameCardShowsEveryFieldAndAddsTheContact() {
        // The card has three TEL variants, two typed ADR lines and one each of EMAIL, ORG, TITLE,
        // NOTE and URL. It is parsed by ScanResultParser and sent as Gson JSON in the "abr" extra.
        String vcard = "BEGIN:VCARD\nN:Li Lei\nTEL:111\nTEL;WORK:222\nTEL;CELL:333\nEMAIL:li@example.com\n"
                + "ORG:Shop\nTITLE:Boss\nNOTE:hi\nURL:http://example.com\nADR;TYPE=WORK:Work St\nADR;TYPE=HOME:Home St\nEND:VCARD";
        NameCardActivity a = start(NameCardActivity.class, "abr", new Gson().toJson(new ScanResultParser(vcard).getVCard()));
        assertEquals("Li Lei", text(a, R.id.namecard_name));
        // lists and values pair up by index, and item 0 of each list holds the value. Plain TEL
        // goes to the phone list, TEL;WORK to the work list and TEL;CELL to the home phone list.
        int[] lists = {R.id.namecard_phonelist, R.id.namecard_work_phonelist, R.id.namecard_home_phonelist,
                R.id.namecard_email, R.id.namecard_company, R.id.namecard_title, R.id.namecard_other,
                R.id.namecard_homepage, R.id.namecard_work_address, R.id.namecard_home_address};
        String[] values = {"111", "222", "333", "li@example.com", "Shop", "Boss", "hi", "http://example.com", "Work St", "Home St"};
        for (int i = 0; i < lists.length; i++)
            assertEquals(values[i], ((ListView) a.findViewById(lists[i])).getAdapter().getItem(0));

        // Add builds an ACTION_INSERT Intent in which the work number 222 travels as
        // secondary_phone.
        a.findViewById(R.id.namecard_add).performClick();
        Intent add = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, add.getAction());
        assertEquals("Li Lei", add.getStringExtra("name"));
        assertEquals("222", add.getStringExtra("secondary_phone"));
        assertEquals("Shop", add.getStringExtra("company"));
        a.findViewById(R.id.namecard_name).performLongClick();
        assertEquals("Li Lei", clipboard(a));
        ListView phones = (ListView) a.findViewById(R.id.namecard_phonelist);
        // The button on the first phone row dials that number as a tel: URI.
        phones.getAdapter().getView(0, null, phones).findViewById(R.id.namecard_listview_item_with_button_bn).performClick();
        assertEquals("tel:111", shadowOf(a).getNextStartedActivity().getDataString());
    }

    @Test
    public void wifiIsShownAndConnected() throws Exception {
        // The payload carries the network name after S, the security type after T and the password
        // after P.
        String wifi = new Gson().toJson(new ScanResultParser("WIFI:S:home;T:WPA;P:secret;;").getWifi());
        ResultShowActivity a = start(ResultShowActivity.class, "wifi", wifi);
        assertEquals("home", text(a, R.id.wifi_name));
        assertEquals("secret", text(a, R.id.wifi_password));
        assertEquals("WPA", text(a, R.id.wifi_encode));
        // The connectivity shadow reports Wi-Fi as connected. The loop polls up to 50 times at 100
        // ms, about 5 seconds, until the button text reads connected. If that never happens, the
        // toast check fails.
        shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        a.findViewById(R.id.connect_wifi).performClick();
        for (int i = 0; i < 50 && !a.getString(R.string.connected).equals(text(a, R.id.connect_wifi)); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(a.getString(R.string.bar_code_wifi_complete), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void telephoneIsSavedOrCalledAndGeoOpensTheMap() {
        // Save starts an Intent with a "phone" extra, and call uses a tel: URI.
        ResultShowActivity tel = start(ResultShowActivity.class, "telephone", "13800138000");
        tel.findViewById(R.id.save).performClick();
        assertEquals("13800138000", shadowOf(tel).getNextStartedActivity().getStringExtra("phone"));
        tel.findViewById(R.id.call).performClick();
        assertEquals("tel:13800138000", shadowOf(tel).getNextStartedActivity().getDataString());

        // The input gives latitude 39.9 first, but the label lists longitude 116.4 before it. The
        // map Intent keeps the geo:lat,lon order.
        ResultShowActivity geo = start(ResultShowActivity.class, "geography", new ScanResultParser("geo:39.9,116.4").getGeo().getJson());
        assertEquals("经度：116.4， 纬度：39.9", text(geo, R.id.geography_set));
        geo.findViewById(R.id.geography_openmap).performClick();
        assertEquals("geo:39.9,116.4", shadowOf(geo).getNextStartedActivity().getDataString());
    }
}

/*
 * Robolectric tests for the upload form and the web upload screen, run against a local stub server
 * started before and stopped after each test. Form tests open UploadActivityTest with a fixed
 * barcode, fill it with a photo, a price and a typed shop, then submit it, save it as a draft or
 * resume it. Results that arrive on background tasks are awaited with until(), which polls a
 * condition while draining the main looper. Upload results reach the test as an UploadEndUrlEvent
 * on the app's event bus and are stored in js, so a test must register before it starts an upload
 * and unregister afterwards.
 */
package com.qihoo360.commodity_barcode.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.qihoo360.commodity_barcode.R;
import com.qihoo360.commodity_barcode.config.UrlHelper;
import com.qihoo360.commodity_barcode.event.UploadEndUrlEvent;
import com.qihoo360.commodity_barcode.jsInterface.JsCommodityResult;
import com.qihoo360.commodity_barcode.manger.PreferenceStore;
import com.qihoo360.commodity_barcode.manger.QEventBus;
import com.qihoo360.commodity_barcode.view.GridViewNoScroll;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import stubserver.ReplacementServer;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UploadFormTest {
    /**
     * A 13-digit barcode used by every form, so the second form in the submit test finds the item
     * that the first one posted.
     */
    static final String CODE = "6901234567892";
    ReplacementServer server;
    /**
     * Stays null until an upload ends, which lets until() wait on it.
     */
    String js;

    @Before public void up() throws Exception { server = ReplacementServer.start(); }
    @After public void down() { server.stop(); }

    /**
     * Found by name by the event bus once this test is registered; it keeps the JavaScript
     * callback URL that the upload produced.
     */
    public void onEventMainThread(UploadEndUrlEvent e) { js = e.url; }

    /**
     * Polls up to 300 times with a 20 ms sleep and a main-looper drain between calls (about 6 s in
     * all), so work from background threads can post its result; the final assert fails the test
     * if the condition never came true.
     */
    static void until(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 300 && !done.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.call());
    }

    /**
     * The qid is always empty; param is null for a new form, or JSON carrying barCode and draftsId
     * to resume a saved draft.
     */
    static UploadActivityTest open(String param) {
        Intent in = new Intent().putExtra("barcode", CODE).putExtra("qid", "").putExtra("param", param);
        return Robolectric.buildActivity(UploadActivityTest.class, in).setup().get();
    }

    /**
     * Fills the three fields that a save or submit checks for: a single photo, a price, and a shop
     * name left in the picker's input.
     */
    static void fill(UploadActivityTest a) throws Exception {
        a.addPhotoPaths(new String[]{"file://" + AlbumJobsTest.photo("u.png")});
        ((EditText) a.findViewById(R.id.upload_price)).setText("12.5");
        ((EditText) a.findViewById(R.id.upload_location_picker_input)).setText("Corner Shop"); // typed: no address, no place
        a.findViewById(R.id.upload_location_picker_cancel).performClick();
    }

    @Test
    public void submitUploadsThePhotosAndPostsSoTheItemAndShopAreFoundNext() throws Exception {
        Robolectric.buildActivity(Main.class).setup();
        // Registering here routes the upload's end event into js.
        QEventBus.getEventBus().register(this);
        final UploadActivityTest a = open(null);
        fill(a);
        a.findViewById(R.id.upload_commit).performClick();
        // The form finishes as soon as it is committed, while the photo and post uploads go on in
        // the background, so the result is awaited afterwards.
        assertTrue(a.isFinishing());
        until(() -> js != null);
        // The callback must carry a numeric task id, the success flag 1, and a JSON body that
        // contains "status":0.
        assertTrue(js, js.matches("javascript: taskSubmitCallback\\('\\d+',1,'.*\"status\":0.*'\\)"));

        // A second form for the same code must now show the code label and exactly one known shop,
        // the one the first form posted.
        final UploadActivityTest b = open(null);
        final TextView code = (TextView) b.findViewById(R.id.upload_item_code);
        until(() -> code.getText().toString().equals("条码：" + CODE) && b.shopListView.getShopInfoListSize() == 1);
        EditText search = (EditText) b.findViewById(R.id.upload_location_picker_input);
        // The shop list is filtered by the input text: "nomatch" empties it, and a lowercase
        // "corner" still finds "Corner Shop".
        search.setText("nomatch");
        until(() -> b.shopListView.getShopInfoListSize() == 0);
        search.setText("corner");
        until(() -> b.shopListView.getShopInfoListSize() == 1);
        // Opening the location picker and tapping row 0 copies that shop into the location field.
        b.findViewById(R.id.upload_location).performClick();
        ((ListView) b.findViewById(R.id.upload_location_picker_list)).performItemClick(null, 0, 0);
        assertEquals("Corner Shop", b.locationView.getText().toString());
        QEventBus.getEventBus().unregister(this);
    }

    @Test
    public void aPostThatFailsIsReportedAsFailedAndKeepsItsDraft() throws Exception {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        QEventBus.getEventBus().register(this);
        JsCommodityResult page = SearchPageTest.bridge(main, R.id.fragment_native_web_view);
        // Seeds draft t1 of type 2, which the failed post below must leave in place.
        page.saveLocalStorage("drafts", "{\"t1\":{\"type\":2}}");
        ShadowLooper.idleMainLooper();
        // Uploads a photo and then posts to the order URL that carries tid=t1, under task id 7.
        page.uploadImg("7", UrlHelper.getPostOrderUrl() + "&tid=t1", AlbumJobsTest.photo("f.png"), "");
        ShadowPausedAsyncTask.overrideExecutor(r -> { r.run(); server.stop(); }); // gone after the photo, before the post
        until(() -> js != null);
        // A failure reports the task id, the flag 0 and an empty body.
        assertEquals("javascript: taskSubmitCallback('7',0,'')", js);
        assertTrue(page.getLocalStorage("drafts").contains("t1"));
        QEventBus.getEventBus().unregister(this);
        // down() stops the server after every test, so a new one is started in place of the one
        // the executor stopped.
        server = ReplacementServer.start();
    }

    @Test
    public void saveDraftValidatesStoresAndResumes() throws Exception {
        UploadActivityTest a = open(null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing()); // the tips, once
        // Saving an empty form and confirming shows the missing-info toast and sets all three
        // missing flags instead of storing a draft.
        a.findViewById(R.id.upload_save_draft).performClick();
        Dialog sure = ShadowDialog.getLatestDialog();
        sure.findViewById(R.id.update_dialog_confirm).performClick();
        assertEquals(a.getString(R.string.upload_info_missing), ShadowToast.getTextOfLatestToast());
        assertTrue(a.priceMissing && a.photoMissing && a.locationMissing);

        fill(a);
        a.findViewById(R.id.upload_save_draft).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.update_dialog_confirm).performClick();
        assertTrue(a.isFinishing());
        // Drafts are kept as one JSON object under "drafts" in the "local_storage" preferences,
        // keyed by draft id.
        JSONObject drafts = new JSONObject(RuntimeEnvironment.getApplication()
                .getSharedPreferences("local_storage", Context.MODE_PRIVATE).getString("drafts", ""));
        String id = drafts.keys().next();
        JSONObject d = drafts.getJSONObject(id);
        assertEquals("Corner Shop", d.getString("shop"));
        // Drafts saved from this form carry type 1.
        assertEquals(1, d.getInt("type"));
        assertTrue(d.getString("smallPaths").startsWith("file://"));
        // Saving also stores the shop as the first entry in the shop records.
        assertEquals("Corner Shop", PreferenceStore.getShopRecords()[0]);

        Dialog last = ShadowDialog.getLatestDialog();
        final UploadActivityTest b = open("{\"barCode\":\"" + CODE + "\",\"draftsId\":\"" + id + "\"}");
        // Advances the main looper by 60 ms so delayed restore steps run before the photo count is
        // polled.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(60));
        until(() -> b.photos.size() == 1);
        assertEquals("Corner Shop", b.locationView.getText().toString());
        assertEquals("12.5", b.priceEdit.getText().toString());
        assertEquals(last, ShadowDialog.getLatestDialog());
    }

    @Test
    public void draftPhotosAreNotAddedAgainWhenTheScreenIsRecreated() throws Exception {
        // Draft 7 has two image paths joined by "|".
        RuntimeEnvironment.getApplication().getSharedPreferences("local_storage", Context.MODE_PRIVATE).edit()
                .putString("drafts", "{\"7\":{\"shop\":\"Corner Shop\",\"imagePaths\":\"/a.png|/b.png\"}}").commit();
        Intent in = new Intent().putExtra("qid", "").putExtra("param", "{\"draftsId\":\"7\"}");
        org.robolectric.android.controller.ActivityController<UploadActivityTest> c =
                Robolectric.buildActivity(UploadActivityTest.class, in).setup();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(60));
        // Recreating runs the restore again; the photo count must stay at 2, not grow to 4.
        c.recreate();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(60));
        assertEquals(2, c.get().photos.size());
        assertEquals("Corner Shop", c.get().locationView.getText().toString());
    }

    @Test
    public void photosComeFromCameraAndAlbumOpenThePreviewAndAreDeleted() throws Exception {
        // External storage is marked as mounted before the capture option is used, so capture has
        // storage to write to.
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        final UploadActivityTest a = open(null);
        GridViewNoScroll grid = (GridViewNoScroll) a.findViewById(R.id.upload_gridview);
        grid.performItemClick(null, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.photo_adding_dialog_capture).performClick();
        // The capture intent names an output Uri; a real image is moved there before RESULT_OK is
        // delivered, just as a camera would write it.
        Intent capture = shadowOf(a).getNextStartedActivityForResult().intent;
        Uri out = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        new java.io.File(AlbumJobsTest.photo("cam.png")).renameTo(new java.io.File(out.getPath()));
        shadowOf(a).receiveResult(capture, Activity.RESULT_OK, null);
        until(() -> a.photos.size() == 1);

        grid.performItemClick(null, 1, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.photo_adding_dialog_open_album).performClick();
        Intent album = shadowOf(a).getNextStartedActivityForResult().intent;
        // base_number is the number of photos already on the form, here the one from the camera.
        assertEquals(1, album.getIntExtra("base_number", 0));
        String picked = "file://" + AlbumJobsTest.photo("alb.png");
        shadowOf(a).receiveResult(album, Activity.RESULT_OK, new Intent().putExtra("paths", new String[]{picked}));
        // The album result is added at once, so no polling is needed.
        assertEquals(2, a.photos.size());

        // Position 1 now holds a photo, so tapping it opens the preview with all paths and the
        // tapped index.
        grid.performItemClick(null, 1, 0);
        Intent preview = shadowOf(a).getNextStartedActivity();
        assertEquals(picked, preview.getStringArrayExtra("paths")[1]);
        assertEquals(1, preview.getIntExtra("which", 0));

        // The grid must be measured and laid out before it has child views that can be clicked.
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 1000);
        grid.getChildAt(0).findViewById(R.id.upload_pick_img_del).performClick();
        assertEquals(picked.substring(7), a.photos.get(0));
    }

    @Test
    public void webUploadScreenAddsAlbumPhotosWithThumbsAndDeletesThem() throws Exception {
        Intent in = new Intent().putExtra("url", "file:///upload.html").putExtra("local", true);
        final UploadActivity a = Robolectric.buildActivity(UploadActivity.class, in).setup().get();
        final android.webkit.WebView web = (android.webkit.WebView) a.findViewById(R.id.webview_with_title_webview);
        // The web page reaches the screen through the object registered under "commodity_result".
        JsCommodityResult page = (JsCommodityResult) shadowOf(web).getJavascriptInterface("commodity_result");
        // number_in_page 2 becomes the album's base_number.
        page.openAlbum("{\"number_in_page\":2,\"scan\":false,\"resume\":false}");
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.photo_adding_dialog_open_album).performClick();
        Intent album = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(2, album.getIntExtra("base_number", 0));
        String picked = "file://" + AlbumJobsTest.photo("w.png");
        shadowOf(a).receiveResult(album, Activity.RESULT_OK, new Intent().putExtra("paths", new String[]{picked}));
        until(() -> a.thumbPaths.size() == 1);
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("javascript: fromNativeFile('" + picked + "','file://"));
        // The argument is a JSON string, hence the added quotes.
        page.deleteThumbImg("\"" + picked + "\"");
        assertEquals(0, a.imgPaths.size());
    }

    @Test
    public void webUploadScreenScanOpensTheUploadFormForTheCode() throws Exception {
        Intent in = new Intent().putExtra("url", "file:///upload.html").putExtra("local", true);
        UploadActivity a = Robolectric.buildActivity(UploadActivity.class, in).setup().get();
        // With scan true, the scanner is started instead of the photo dialog.
        a.openAlbum("{\"number_in_page\":0,\"scan\":true,\"resume\":false}");
        Intent scan = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(LightScanActivity.class.getName(), scan.getComponent().getClassName());
        // Result code 1 carries the code, its type and the scan image path; the screen then opens
        // the upload form with the code as barcode and the path as price_ticket.
        shadowOf(a).receiveResult(scan, 1, new Intent().putExtra("code", "6901234567892")
                .putExtra("barcode_type", "EAN_13").putExtra("path", "/scan.jpg"));
        Intent form = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(UploadActivityTest.class.getName(), form.getComponent().getClassName());
        assertEquals("6901234567892", form.getStringExtra("barcode"));
        assertEquals("/scan.jpg", form.getStringExtra("price_ticket"));
    }
}

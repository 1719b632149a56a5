/*
 * Exercises the photo picker and its preview with Robolectric. A fake media provider, registered
 * under the authority "media", serves the photo rows that AlbumActivity lists. photo() writes real
 * PNG files for those rows, and settle() pumps the main looper until the grid is shown. The first
 * test checks ordering, folder grouping, the selection cap and the returned paths, and the second
 * pages AlbumPreviewActivity. The third forces an old SDK level to check that both thumbnail
 * caches still size their entries by bytes.
 */
package com.qihoo360.commodity_barcode.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.qihoo360.commodity_barcode.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class AlbumJobsTest {

    /** The device's photo library: three photos in two folders, the newest last on disk. */
    public static class Media extends ContentProvider {
        /**
         * Rows of {file path, folder name}; static because Robolectric.setupContentProvider
         * creates the provider instance itself, so a test sets the rows before registering it.
         */
        static String[][] rows;

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[]{"_id", "_data", "bucket_display_name", "date_modified"});
            // Rows go out in reverse, each with _id i and date_modified 100 + i: for three rows
            // the cursor yields rows 2, 1, 0 with dates 102, 101, 100, so rows[2] is both first
            // and newest.
            for (int i = rows.length - 1; i >= 0; i--) c.addRow(new Object[]{i, rows[i][0], rows[i][1], 100 + i});
            return c;
        }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    public static String photo(String name) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(f);
        // A 40x30 bitmap compressed as PNG gives a decodable image file, so the grid can load real
        // thumbnails from these paths.
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return f.getPath();
    }

    /**
     * Polls at most 100 times, sleeping 20 ms and then running queued main-thread work, so it
     * waits about two seconds for the view to become visible; on timeout it returns silently and
     * leaves the assertions to fail.
     */
    static void settle(Activity a, int id) throws Exception {
        for (int i = 0; i < 100 && a.findViewById(id).getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void multiModeListsNewestFirstCapsAtEightAndReturnsPaths() throws Exception {
        // rows[2] is the newest by date_modified, and two of the three photos share the folder
        // Camera, which gives the two folders checked below.
        Media.rows = new String[][]{{photo("a.png"), "Camera"}, {photo("b.png"), "Shots"}, {photo("c.png"), "Camera"}};
        Robolectric.setupContentProvider(Media.class, "media");
        Intent in = new Intent().putExtra("base_number", 7).putExtra("resume", true);
        AlbumActivity a = Robolectric.buildActivity(AlbumActivity.class, in).setup().get();
        settle(a, R.id.gridview);
        GridView grid = (GridView) a.findViewById(R.id.gridview);
        assertEquals(3, grid.getAdapter().getCount());
        assertEquals("file://" + Media.rows[2][0], a.pathAt(0));
        assertEquals(2, a.folders.size());

        ((ToggleButton) grid.getChildAt(0).findViewById(R.id.toggle)).setChecked(true);
        // 7 already counted by base_number plus this pick gives 8 of 8, so the next pick is
        // refused with a toast.
        assertEquals("完成 8/8", ((TextView) a.findViewById(R.id.album_finish)).getText().toString());
        ((ToggleButton) grid.getChildAt(1).findViewById(R.id.toggle)).setChecked(true);
        assertEquals("最多只能选择8张图片", ShadowToast.getTextOfLatestToast());

        a.findViewById(R.id.album_finish).performClick();
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        String[] paths = shadowOf(a).getResultIntent().getStringArrayExtra("paths");
        // Only the first pick comes back, which shows that the refused toggle was not added to the
        // selection.
        assertEquals(1, paths.length);
        assertEquals("file://" + Media.rows[2][0], paths[0]);
    }

    @Test
    public void previewPagesFromWhichWithItsTitle() throws Exception {
        String[] paths = {"file://" + photo("p.png"), "file://" + photo("q.png"), "file://" + photo("r.png")};
        // which is zero-based: index 1 is titled as the second of three, and moving to index 2
        // gives 3/3.
        Intent in = new Intent().putExtra("paths", paths).putExtra("which", 1);
        AlbumPreviewActivity a = Robolectric.buildActivity(AlbumPreviewActivity.class, in).setup().get();
        TextView title = (TextView) a.findViewById(R.id.album_preview_title_text);
        assertEquals("2/3", title.getText().toString());
        ((android.support.v4.view.ViewPager) a.findViewById(R.id.album_preview_viewpager)).setCurrentItem(2);
        assertEquals("3/3", title.getText().toString());
        a.findViewById(R.id.album_preview_cancel).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void thumbnailCachesCountBytesBelowApi12Too() {
        int sdk = android.os.Build.VERSION.SDK_INT;
        // SDK_INT is a static field shared by the whole runtime, so the finally block restores it
        // for later tests.
        org.robolectric.util.ReflectionHelpers.setStaticField(android.os.Build.VERSION.class, "SDK_INT", 11);
        try {
            Bitmap one = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
            // Each cache has room for exactly one 64x64 ARGB bitmap, 64 * 64 * 4 = 16384 bytes.
            android.support.v4.util.LruCache[] caches = {new AlbumBitmapCache(null, one.getByteCount(), null),
                    new PreviewBitmapCache(null, one.getByteCount())};
            for (android.support.v4.util.LruCache c : caches) {
                c.put("a", one);
                c.put("b", Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888));
                // The second put must evict the first; a cache counting entries would hold both
                // under a limit of 16384 and report no eviction.
                assertEquals(1, c.evictionCount());
            }
        } finally {
            org.robolectric.util.ReflectionHelpers.setStaticField(android.os.Build.VERSION.class, "SDK_INT", sdk);
        }
    }
}

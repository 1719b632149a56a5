/*
 * Drives the app inside Robolectric from a line-based script, standing in for the activity
 * manager, window system, camera, media store, geocoder, location and network. start() launches
 * the launcher activity, then reads each script line, hands it to play and calls settle. settle
 * advances the main looper one frame at a time, while handle turns started and finished activities
 * into pushes and pops on the stack list. Intents for other apps are kept in sent, and in pending
 * when they want a result, so that a photo line can answer them. Output goes to standard out: "> "
 * before each line, indented lines for events, and "! " for failures.
 */
package com.qihoo360.commodity_barcode;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * The start host: plays Android for the app under Robolectric (its activity manager, window, camera,
 * photo library, location) and runs the script lines of -Dstart.script=FILE. Run by ./start; not a test.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {Start.Cam.class, Start.Geo.class}, qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

    /** Camera shadow that remembers the opened camera, so that frames can reach it. */
    @Implements(Camera.class)
    public static class Cam extends ShadowCamera {
        /**
         * The Camera opened most recently through either open method; settle sends preview frames
         * only to this one, and sends none while it is null.
         */
        static Camera last;

        @Implementation
        protected static Camera open() {
            return last = ShadowCamera.open();
        }

        @Implementation
        protected static Camera open(int id) {
            return last = ShadowCamera.open(id);
        }
    }

    /** The platform geocoder: answers every Geocoder with the address of the last location line. */
    @Implements(Geocoder.class)
    public static class Geo {
        /**
         * Returned as-is for every getFromLocation call, whatever the coordinates or max. It
         * starts empty, and a location line replaces it with a one-element list.
         */
        static List<Address> addresses = new ArrayList<>();

        @Implementation
        protected static boolean isPresent() {
            // Always reports a geocoder as available, so callers that check isPresent go on to
            // call getFromLocation.
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) {
            return addresses;
        }
    }

    /** The device's photo library (MediaStore images): the image files of the media line's folder and those scanned. */
    public static class Media extends ContentProvider {
        /**
         * Folder named by a media line, listed afresh on every query so that files added later
         * show up; null until such a line runs.
         */
        static File dir;
        /**
         * Files reported through the media-scanner broadcast; the TreeSet keeps them in path order
         * and drops duplicates.
         */
        static final Set<File> scanned = new java.util.TreeSet<>();
        /**
         * Every column the provider can serve, in the same order as the per-file all array; a
         * projected column not in this list comes back null.
         */
        static final String[] ALL = {"_id", "_data", "bucket_display_name", "bucket_id", "date_added",
                "date_modified", "mime_type", "_size", "width", "height", "orientation"};

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // A null projection means every column, as with ContentResolver.query.
            String[] cols = projection != null ? projection : ALL;
            List<Object[]> rows = new ArrayList<>();
            // Merges the scanned files with the folder listing into one path-ordered set, so a
            // file that was both scanned and is in the folder appears once.
            Set<File> found = new java.util.TreeSet<>(scanned);
            if (dir != null && dir.listFiles() != null) {
                found.addAll(Arrays.asList(dir.listFiles()));
            }
            File[] files = found.toArray(new File[0]);
            // _id is i + 1 over this merged list, which also counts skipped non-image files, so
            // ids follow path order and can have gaps; for example [a.jpg, b.txt, c.png] gives ids
            // 1 and 3.
            for (int i = 0; i < files.length; i++) {
                File f = files[i];
                String name = f.getName().toLowerCase(Locale.US);
                if (!name.matches(".*\\.(png|jpe?g|gif|webp|bmp)")) {
                    continue;
                }
                // Bounds-only decoding fills outWidth and outHeight for the width and height
                // columns without decoding any pixels.
                BitmapFactory.Options o = new BitmapFactory.Options();
                o.inJustDecodeBounds = true;
                decode(f.getPath(), o);
                // png and gif get their own MIME types; every other accepted extension (jpg, jpeg,
                // webp, bmp) reports image/jpeg.
                String type = name.endsWith("png") ? "image/png" : name.endsWith("gif") ? "image/gif" : "image/jpeg";
                // bucket_id is the hash of the parent folder's path, so all files of one folder
                // share a bucket, and both date columns hold lastModified in seconds.
                Object[] all = {i + 1, f.getAbsolutePath(), f.getParentFile().getName(), f.getParentFile().getAbsolutePath().hashCode(),
                        f.lastModified() / 1000, f.lastModified() / 1000, type, f.length(), o.outWidth, o.outHeight, 0};
                // Only a single "column = ?" selection is honoured, compared as text against
                // args[0]. For example, "bucket_id = ?" with a folder's hash keeps that folder's
                // files, while any other selection, or a column not in ALL, filters nothing.
                if (selection != null && selection.matches("\\s*\\w+\\s*=\\s*\\?\\s*") && args != null) {
                    String col = selection.split("=")[0].trim();
                    if (Arrays.asList(ALL).contains(col) && !String.valueOf(all[Arrays.asList(ALL).indexOf(col)]).equals(args[0])) {
                        continue;
                    }
                }
                Object[] row = new Object[cols.length];
                for (int c = 0; c < cols.length; c++) {
                    int k = Arrays.asList(ALL).indexOf(cols[c]);
                    row[c] = k < 0 ? null : all[k];
                }
                rows.add(row);
            }
            // Sorts only by the first word of the sort order and only when that column is
            // projected; "date_added DESC" finds date_added and sets desc. Numbers compare as
            // longs and other values as strings, and without a match the rows keep path order.
            final int k = sort == null ? -1 : Arrays.asList(cols).indexOf(sort.trim().split("\\s+")[0]);
            if (k >= 0) {
                final boolean desc = sort.toUpperCase(Locale.US).endsWith("DESC");
                Collections.sort(rows, (a, b) -> {
                    int r = a[k] instanceof Number ? Long.compare(((Number) a[k]).longValue(), ((Number) b[k]).longValue())
                            : String.valueOf(a[k]).compareTo(String.valueOf(b[k]));
                    return desc ? -r : r;
                });
            }
            MatrixCursor cursor = new MatrixCursor(cols);
            for (Object[] row : rows) {
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "vnd.android.cursor.dir/image";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** One activity of the task: its controller, the intent that started it and who asked for its result. */
    static final class Entry {
        /**
         * Controller that drives this activity's lifecycle; pending entries leave it null and use
         * only intent, request and starter.
         */
        ActivityController<? extends Activity> c;
        Intent intent;
        /**
         * Request code, -1 when no result is wanted; a finished entry with a request of 0 or more
         * sends its result to starter.
         */
        int request;
        Activity starter;
        /**
         * Set once c.stop() has run, so that a return to this entry restarts it before resuming
         * it, and stop never runs twice.
         */
        boolean stopped;
    }

    // The task's back stack with the bottom first; the last entry is the top activity that script
    // lines act on.
    private final List<Entry> stack = new ArrayList<>();
    private final List<Entry> pending = new ArrayList<>(); // intents for other apps waiting to answer
    // Intents for other apps since the last show line, which prints them and then clears the list.
    private final List<Intent> sent = new ArrayList<>();
    // SurfaceViews that have already been told their surface exists, so each gets its callbacks
    // only once.
    private final Set<SurfaceView> surfaces = new HashSet<>();
    private Application app;
    private String pkg;
    // Image loaded by a camera line, scaled to the preview size for every frame that is sent.
    private Bitmap frame;
    // Frames still to send; a camera line sets it to 5, and each preview callback uses one.
    private int frames;

    @BeforeClass
    public static void server() throws Exception {
        System.out.println("> server");
        org.robolectric.shadows.ShadowChoreographer.setPaused(true); // frames as looper messages: endless view animations end each idle
        // Starts ReplacementServer once, before the run begins.
        stubserver.ReplacementServer.start();
    }

    @Test
    public void start() throws Exception {
        app = RuntimeEnvironment.getApplication();
        pkg = app.getPackageName();
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED); // the device's storage
        // Native graphics sets up its JNI constants (FileDescriptor, NIO buffers) once, on first use, with a JNIEnv kept in
        // one global: when two threads first decode a file at once (the album's thumbnail pool), the one setting up goes on
        // with the other's JNIEnv, FindClass fails and the JVM aborts. The main thread sets them up here, first.
        BitmapFactory.decodeFile("/dev/null");
        System.out.println("> application " + app.getClass().getName());
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY); // the photo library
        IntentFilter scan = new IntentFilter(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        scan.addDataScheme("file");
        app.registerReceiver(new BroadcastReceiver() { // the media scanner: a scanned file joins the library
            @Override
            public void onReceive(Context c, Intent i) {
                // Only the path of the file: URI is kept; query reads the file again each time it
                // is asked.
                Media.scanned.add(new File(i.getData().getPath()));
            }
        }, scan);
        // When the package manager gives no launch intent, falls back to resolving a MAIN/LAUNCHER
        // activity inside the package.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(pkg);
        if (launch == null) {
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg);
            ResolveInfo ri = app.getPackageManager().resolveActivity(main, 0);
            launch = main.setClassName(pkg, ri.activityInfo.name);
        }
        System.out.println("> launch " + launch.getComponent().getClassName());
        // Request -1 with no starter, so the first activity returns its result to no one.
        push(launch, -1, null);
        settle();
        // Without a script, the run ends once the launch has settled.
        String file = System.getProperty("start.script");
        if (file == null) {
            return;
        }
        BufferedReader in = new BufferedReader(new FileReader(file));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            try {
                // A failing line is printed by crash and the script goes on, and settle still runs
                // so that the work that line queued takes effect.
                play(line.split("\\s+"), line);
            } catch (Throwable e) {
                crash("", e);
            }
            settle();
        }
    }

    private void play(String[] w, String line) throws Exception {
        // rest is the text after the second word with its inner spaces kept, and is empty when the
        // line has two words or fewer; for example "type query milk powder" gives "milk powder".
        String rest = w.length > 2 ? line.substring(line.indexOf(w[1]) + w[1].length()).trim() : "";
        switch (w[0]) {
            case "launch": {
                // ".Foo" becomes package + ".Foo", a dotted name stays as given, and a bare "Main"
                // becomes package + ".activity.Main".
                String cls = w[1].startsWith(".") ? pkg + w[1] : w[1].contains(".") ? w[1] : pkg + ".activity." + w[1];
                Intent intent = new Intent().setClassName(pkg, cls);
                for (int i = 2; i < w.length; i++) {
                    // Each later word is key=value, where a :int, :long or :bool suffix picks the
                    // extra's type and is then stripped. For example, count:int=3 puts int 3 under
                    // count, and keys without a suffix put strings.
                    String key = w[i].substring(0, w[i].indexOf('=')), value = w[i].substring(w[i].indexOf('=') + 1);
                    if (key.endsWith(":int")) {
                        intent.putExtra(key.substring(0, key.length() - 4), Integer.parseInt(value));
                    } else if (key.endsWith(":long")) {
                        intent.putExtra(key.substring(0, key.length() - 5), Long.parseLong(value));
                    } else if (key.endsWith(":bool")) {
                        intent.putExtra(key.substring(0, key.length() - 5), Boolean.parseBoolean(value));
                    } else {
                        intent.putExtra(key, value);
                    }
                }
                push(intent, -1, null);
                break;
            }
            case "click":
            case "longclick": {
                // An optional third word picks among several shown views with the same id, counted
                // from 0 in find's order.
                View v = find(w[1], w.length > 2 ? Integer.parseInt(w[2]) : 0);
                // a finger on a view that takes no clicks is a tap on the nearest parent that does
                while (!(w[0].equals("click") ? v.isClickable() : v.isLongClickable()) && v.getParent() instanceof View) {
                    v = (View) v.getParent();
                }
                // A disabled view is only reported, not clicked.
                if (!v.isEnabled()) {
                    System.out.println("  (not enabled)");
                } else if (w[0].equals("click")) {
                    v.performClick();
                } else {
                    v.performLongClick();
                }
                break;
            }
            case "type":
                ((TextView) find(w[1], 0)).setText(rest);
                break;
            case "item": {
                // Lays out the top window first so that the AdapterView has child rows for the
                // positions on screen.
                layout(top().getWindow().getDecorView(), null);
                AdapterView<?> av = (AdapterView<?>) find(w[1], 0);
                int pos = Integer.parseInt(w[2]);
                // The child index is the position minus the first visible position, so position 7
                // with 5 first visible is child 2. Rows that are off screen give null, and
                // performItemClick then receives a null view.
                View row = av.getChildAt(pos - av.getFirstVisiblePosition());
                // a tap on a row that takes its own clicks goes to the row, as a finger's would
                if (row != null && row.hasOnClickListeners()) {
                    row.performClick();
                } else {
                    av.performItemClick(row, pos, av.getItemIdAtPosition(pos));
                }
                break;
            }
            case "back": {
                // Back goes to the front-most thing: a shown dialog of the top activity, else its
                // popup, else the activity itself.
                Dialog d = dialog();
                PopupWindow p = popup();
                if (d != null) {
                    d.onBackPressed();
                } else if (p != null) {
                    p.dismiss();
                } else {
                    top().onBackPressed();
                }
                break;
            }
            case "js":
                js(w);
                break;
            // Simulates navigating to w[1] without loading anything. The app's client may claim
            // the URL; otherwise the client sees start and finish at once and the chrome client
            // sees 100% progress.
            case "page": {
                WebView wv = webView();
                ShadowWebView s = shadowOf(wv);
                WebViewClient client = s.getWebViewClient();
                if (client == null || !client.shouldOverrideUrlLoading(wv, w[1])) {
                    if (client != null) {
                        client.onPageStarted(wv, w[1], null);
                        client.onPageFinished(wv, w[1]);
                    }
                    WebChromeClient chrome = s.getWebChromeClient();
                    if (chrome != null) {
                        chrome.onProgressChanged(wv, 100);
                    }
                } else {
                    System.out.println("  (overridden by the app)");
                }
                break;
            }
            case "camera":
                // The next five settle passes that start and finish no activities each send this
                // image as one preview frame.
                frame = decode(file(w[1]), null);
                frames = 5;
                break;
            case "photo": {
                Entry e = null;
                // The loop keeps the last pending image-capture request when several are waiting.
                for (Entry p : pending) {
                    if (MediaStore.ACTION_IMAGE_CAPTURE.equals(p.intent.getAction())) {
                        e = p;
                    }
                }
                if (e == null) {
                    System.out.println("  (no image capture pending)");
                    break;
                }
                pending.remove(e);
                Uri out = e.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
                if (out != null) {
                    // file: URIs are written directly and other schemes through the content
                    // resolver, as a JPEG at quality 90.
                    try (OutputStream os = "file".equals(out.getScheme()) ? new FileOutputStream(out.getPath())
                            : app.getContentResolver().openOutputStream(out)) {
                        decode(file(w[1]), null).compress(Bitmap.CompressFormat.JPEG, 90, os);
                    }
                }
                // The result is RESULT_OK with an empty intent, delivered to the starter even when
                // no output URI was given.
                shadowOf(e.starter).callOnActivityResult(e.request, Activity.RESULT_OK, new Intent());
                break;
            }
            case "media":
                Media.dir = new File(file(w[1]));
                break;
            case "location": {
                LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
                // Latitude and longitude come from w[1] and w[2]. Everything from w[3] on becomes
                // the address line and feature name, and w[3] alone the locality, so "location
                // 31.2 121.4 Shanghai Pudong" gives locality Shanghai.
                Address a = new Address(Locale.CHINA);
                a.setLatitude(Double.parseDouble(w[1]));
                a.setLongitude(Double.parseDouble(w[2]));
                String address = w.length > 3 ? line.substring(line.indexOf(w[3])) : "";
                a.setAddressLine(0, address);
                a.setLocality(w.length > 3 ? w[3] : null);
                a.setFeatureName(address);
                Geo.addresses = Collections.singletonList(a);
                // Both the GPS and network providers are enabled and get the same fix, both as
                // last known location and as a live update.
                for (String p : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                    Location l = new Location(p);
                    l.setLatitude(a.getLatitude());
                    l.setLongitude(a.getLongitude());
                    l.setAccuracy(10);
                    l.setTime(System.currentTimeMillis());
                    l.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
                    shadowOf(lm).setProviderEnabled(p, true);
                    shadowOf(lm).setLastKnownLocation(p, l);
                    shadowOf(lm).simulateLocation(l);
                }
                break;
            }
            case "network": { // the connectivity that the app reads, then the platform's broadcast of its change
                if (!w[1].matches("off|mobile|wifi")) {
                    throw new IllegalArgumentException("network off, mobile or wifi");
                }
                ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
                // Clearing first means off leaves no active network, and mobile or wifi replaces
                // any earlier one.
                shadowOf(cm).setActiveNetworkInfo(null);
                if (!w[1].equals("off")) {
                    shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                            w[1].equals("wifi") ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
                }
                app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                        .putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, w[1].equals("off")));
                break;
            }
            case "app": { // another app installed: its package, version code, and an activity that takes shared text
                PackageInfo pi = new PackageInfo();
                pi.packageName = w[1];
                // The version code is w[2] only when it is all digits, otherwise 0. A last word
                // that is not digits names an activity, relative to the package when it starts
                // with a dot, so "app com.x 12 .Share" gives version 12 and com.x.Share.
                pi.versionCode = w.length > 2 && w[2].matches("\\d+") ? Integer.parseInt(w[2]) : 0;
                shadowOf(app.getPackageManager()).installPackage(pi);
                if (w.length > 2 && !w[w.length - 1].matches("\\d+")) {
                    String a = w[w.length - 1];
                    ComponentName c = new ComponentName(w[1], a.startsWith(".") ? w[1] + a : a);
                    IntentFilter share = new IntentFilter(Intent.ACTION_SEND);
                    share.addCategory(Intent.CATEGORY_DEFAULT);
                    share.addDataType("text/plain");
                    shadowOf(app.getPackageManager()).addActivityIfNotPresent(c);
                    shadowOf(app.getPackageManager()).addIntentFilterForActivity(c, share);
                }
                break;
            }
            case "wait":
                // Runs ms/20 steps, so "wait 50" advances 40 ms and anything under 20 does
                // nothing; handle runs on each step, so activities started or finished during the
                // wait take effect.
                for (long n = Long.parseLong(w[1]) / 20; n > 0; n--) { // real time and the looper's clock alike
                    Thread.sleep(20);
                    shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
                    handle();
                }
                break;
            case "show":
                show();
                break;
            case "shot":
                shot(w[1]);
                break;
            default:
                System.out.println("  (unknown line)");
        }
    }

    /** Decodes an image file from its bytes (native decoding of a file needs java.io opened to reflection). */
    static Bitmap decode(String path, BitmapFactory.Options o) {
        try {
            byte[] data = java.nio.file.Files.readAllBytes(new File(path).toPath());
            return BitmapFactory.decodeByteArray(data, 0, data.length, o);
        } catch (java.io.IOException e) {
            // The IOException becomes an IllegalArgumentException, which the script loop prints as
            // a failed line.
            throw new IllegalArgumentException("cannot read " + path);
        }
    }

    /** A path of the script, from the folder that ./start was run in. */
    private static String file(String path) {
        File f = new File(path);
        // start.dir defaults to the current working directory when it is not set.
        return f.isAbsolute() ? path : new File(System.getProperty("start.dir", "."), path).getPath();
    }

    // ---- the activity manager

    private Activity top() {
        // Null when the stack is empty, which happens after the last activity has finished.
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).c.get();
    }

    private void push(Intent intent, int request, Activity starter) {
        Entry e = new Entry();
        e.intent = intent;
        e.request = request;
        e.starter = starter;
        Entry below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (below != null) {
            // The lifecycle order follows the platform: the old top pauses before the new activity
            // is created and resumed, and it stops only after that succeeds.
            below.c.pause();
        }
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            e.c = Robolectric.buildActivity(cls, intent);
            // The entry is added before setup, so top() already returns the new activity during
            // its own create, start and resume.
            stack.add(e);
            e.c.setup();
        } catch (Throwable t) {
            // A failed start leaves the stack as it was and resumes the old top, which was never
            // marked stopped.
            stack.remove(e);
            crash(intent.getComponent().getShortClassName() + " crashed: ", t);
            if (below != null) {
                below.c.resume();
            }
            return;
        }
        if (below != null && !below.stopped) {
            below.c.stop();
            below.stopped = true;
        }
    }

    /** Prints a fault with the app's frames of its first cause. */
    private static void crash(String what, Throwable t) {
        // Unwraps to the root cause, then prints only frames under the app's package prefix.
        // Start's own frames are dropped, and its nested classes share that name prefix, so theirs
        // are dropped too.
        while (t.getCause() != null) {
            t = t.getCause();
        }
        System.out.println("! " + what + t);
        for (StackTraceElement el : t.getStackTrace()) {
            if (el.getClassName().startsWith("com.qihoo") && !el.getClassName().startsWith(Start.class.getName())) {
                System.out.println("!   at " + el);
            }
        }
    }

    /** Starts what the app started and closes what finished, until nothing changes. */
    private boolean handle() {
        boolean changed = false;
        // Requests made by the top activity; add(0) reverses the order in which the shadow hands
        // them out.
        List<ShadowActivity.IntentForResult> started = new ArrayList<>();
        Activity top = top();
        if (top != null) {
            for (ShadowActivity.IntentForResult r; (r = shadowOf(top).getNextStartedActivityForResult()) != null; ) {
                started.add(0, r);
            }
        }
        // The application's queue is drained on every call so nothing carries over, and its
        // intents are used only when no activity is on the stack, with request -1.
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (top == null) {
                started.add(0, new ShadowActivity.IntentForResult(i, -1));
            }
        }
        for (ShadowActivity.IntentForResult r : started) {
            changed = true;
            Intent intent = r.intent;
            ComponentName comp = intent.getComponent();
            // An implicit intent that resolves to an activity of this app is made explicit and
            // handled like an internal start; any other intent goes to other apps.
            if (comp == null) {
                ResolveInfo ri = app.getPackageManager().resolveActivity(intent, 0);
                if (ri != null && pkg.equals(ri.activityInfo.packageName)) {
                    comp = new ComponentName(pkg, ri.activityInfo.name);
                    intent = new Intent(intent).setComponent(comp);
                }
            }
            if (comp != null && pkg.equals(comp.getPackageName())) {
                System.out.println("  start " + comp.getShortClassName() + (r.requestCode >= 0 ? " for result " + r.requestCode : ""));
                // A CLEAR_TOP start to an activity already on the stack reuses it through
                // clearTop; when none is found, a new activity is pushed.
                if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 && clearTop(intent)) {
                    continue;
                }
                push(intent, r.requestCode, top);
                // top is updated so that a later request in the same batch gets the new activity
                // as its starter.
                top = top();
            } else {
                System.out.println("  sent to another app: " + intent);
                sent.add(intent);
                // Only requests that want a result wait in pending, where a photo line can answer
                // them.
                if (r.requestCode >= 0) {
                    Entry p = new Entry();
                    p.intent = intent;
                    p.request = r.requestCode;
                    p.starter = top;
                    pending.add(p);
                }
            }
        }
        // Walks from the top down so that remove(i) leaves lower indexes valid; any finishing or
        // destroyed activity is removed, not only the top one.
        for (int i = stack.size() - 1; i >= 0; i--) {
            Entry e = stack.get(i);
            Activity a = e.c.get();
            if (!a.isFinishing() && !a.isDestroyed()) {
                continue;
            }
            changed = true;
            boolean wasTop = i == stack.size() - 1;
            System.out.println("  finish " + a.getClass().getSimpleName());
            stack.remove(i);
            if (wasTop) {
                // Only the top was resumed, so only the top is paused before its result goes back.
                e.c.pause();
            }
            ShadowActivity s = shadowOf(a);
            if (e.request >= 0 && e.starter != null && !e.starter.isDestroyed()) {
                Entry under = wasTop && !stack.isEmpty() ? stack.get(stack.size() - 1) : null;
                // When the starter is the new top and was stopped, it restarts before
                // onActivityResult, which the platform delivers before onResume. The check below
                // then finds it not stopped and only resumes it.
                if (under != null && under.stopped && under.c.get() == e.starter) {
                    under.c.restart();
                    under.stopped = false;
                }
                shadowOf(e.starter).callOnActivityResult(e.request, s.getResultCode(), s.getResultIntent());
            }
            if (wasTop && !stack.isEmpty()) {
                Entry under = stack.get(stack.size() - 1);
                if (under.stopped) {
                    under.c.restart();
                    under.stopped = false;
                }
                under.c.resume();
            }
            if (!a.isDestroyed()) {
                // An activity that is already destroyed is not stopped or destroyed a second time.
                e.c.stop().destroy();
            }
        }
        // True when any start or finish was applied, which makes settle run another pass.
        return changed;
    }

    private boolean clearTop(Intent intent) {
        // Searches from the top for the nearest activity of the intent's class. Every activity
        // above it is finished and removed by handle before it receives onNewIntent, and the
        // method returns false when no such activity exists.
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (stack.get(i).c.get().getClass().getName().equals(intent.getComponent().getClassName())) {
                for (int j = stack.size() - 1; j > i; j--) {
                    stack.get(j).c.get().finish();
                }
                handle();
                stack.get(i).c.newIntent(intent);
                return true;
            }
        }
        return false;
    }

    private void settle() {
        // Runs at most 50 passes, so a screen that changes on every pass still lets the script go
        // on. Each pass idles one frame delay of the paused choreographer and applies starts and
        // finishes. Only a pass without such changes attaches new surfaces and sends one camera
        // frame.
        for (int n = 0; n < 50; n++) {
            shadowOf(Looper.getMainLooper()).idleFor(org.robolectric.shadows.ShadowChoreographer.getFrameDelay()); // one frame: layout runs
            boolean changed = handle();
            Activity top = top();
            if (top != null && !changed) { // a window shows once its activity is still on top after the pass
                changed |= surfaces(top.getWindow().getDecorView());
                if (frame != null && frames > 0 && Cam.last != null) {
                    camera(Cam.last);
                    changed = true;
                }
            }
            if (!changed) {
                return;
            }
        }
    }

    // ---- devices: the window's surfaces and the camera

    /** Tells the app's shown SurfaceViews that their surface was created, as the window system would. */
    private boolean surfaces(View v) {
        boolean changed = false;
        // surfaces.add is false for a view handled before, so each SurfaceView gets surfaceCreated
        // and surfaceChanged once, always sized to the whole display.
        if (v instanceof SurfaceView && shown(v) && surfaces.add((SurfaceView) v)) {
            SurfaceHolder h = ((SurfaceView) v).getHolder();
            DisplayMetrics dm = app.getResources().getDisplayMetrics();
            // The callback list is copied so that callbacks which add or remove callbacks do not
            // disturb the loop.
            for (SurfaceHolder.Callback cb : new ArrayList<>(shadowOf((SurfaceView) v).getFakeSurfaceHolder().getCallbacks())) {
                cb.surfaceCreated(h);
                cb.surfaceChanged(h, PixelFormat.OPAQUE, dm.widthPixels, dm.heightPixels);
            }
            changed = true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                changed |= surfaces(((ViewGroup) v).getChildAt(i));
            }
        }
        return changed;
    }

    private void camera(Camera camera) {
        ShadowCamera s = Shadow.extract(camera);
        // A released camera gets no callbacks at all.
        if (s.isReleased()) {
            return;
        }
        // A pending autofocus request is answered with success before the frame is sent.
        if (s.hasRequestedAutoFocus()) {
            s.invokeAutoFocusCallback(true, camera);
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        // Sizes are rounded down to even numbers because NV21 keeps one chroma pair per 2x2 block,
        // so 641x481 becomes 640x480.
        int w = size.width & ~1, h = size.height & ~1;
        Bitmap b = Bitmap.createScaledBitmap(frame, w, h, true);
        int[] px = new int[w * h];
        b.getPixels(px, 0, w, 0, 0, w, h);
        // NV21 holds a full-size Y plane followed by V and U bytes interleaved at half resolution,
        // w*h*3/2 bytes in all; 640x480 gives 460800.
        byte[] nv21 = new byte[w * h * 3 / 2];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int p = px[y * w + x], r = Color.red(p), g = Color.green(p), bl = Color.blue(p);
                // Integer BT.601 conversion of RGB to Y; V and U below are taken from the top-left
                // pixel of each 2x2 block.
                nv21[y * w + x] = (byte) (((66 * r + 129 * g + 25 * bl + 128) >> 8) + 16);
                if ((x & 1) == 0 && (y & 1) == 0) {
                    // Offset of the block's VU pair: row y/2 of the chroma plane, each row w bytes
                    // wide, with x already even. For w=4 and h=2, pixel (2,0) gives 8+0+2=10, so V
                    // is at 10 and U at 11.
                    int o = w * h + (y / 2) * w + x;
                    nv21[o] = (byte) (((112 * r - 94 * g - 18 * bl + 128) >> 8) + 128);
                    nv21[o + 1] = (byte) (((-38 * r - 74 * g + 112 * bl + 128) >> 8) + 128);
                }
            }
        }
        frames--;
        s.invokePreviewCallback(nv21);
    }

    // ---- what is shown

    private static boolean shown(View v) {
        // A view counts as shown only if it and every View parent above it are VISIBLE; the walk
        // stops at the first parent that is not a View.
        for (; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.getVisibility() != View.VISIBLE) {
                return false;
            }
        }
        return true;
    }

    private Dialog dialog() {
        // Searches newest first for a dialog that is still showing and belongs to the top
        // activity.
        List<Dialog> all = ShadowDialog.getShownDialogs();
        for (int i = all.size() - 1; i >= 0; i--) {
            if (all.get(i).isShowing() && onTop(all.get(i).getContext())) {
                return all.get(i);
            }
        }
        return null;
    }

    private PopupWindow popup() {
        PopupWindow p = shadowOf(app).getLatestPopupWindow();
        // Only the latest popup is considered, and only while it is showing and belongs to the top
        // activity.
        return p != null && p.isShowing() && onTop(p.getContentView().getContext()) ? p : null;
    }

    /** A dialog or popup of an activity under the top one is not shown. */
    private boolean onTop(android.content.Context c) {
        // Unwraps ContextWrappers, such as themed contexts, down to the Activity; a context with
        // no Activity behind it counts as on top.
        while (c instanceof android.content.ContextWrapper && !(c instanceof Activity)) {
            c = ((android.content.ContextWrapper) c).getBaseContext();
        }
        return !(c instanceof Activity) || c == top();
    }

    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        // The dialog comes first, then the popup, then the activity window, and find numbers its
        // matches in this order, so a dialog's views come before the activity's.
        if (dialog() != null) {
            roots.add(dialog().getWindow().getDecorView());
        }
        if (popup() != null) {
            roots.add(popup().getContentView());
        }
        roots.add(top().getWindow().getDecorView());
        return roots;
    }

    /** The Nth (from 0) shown view with that id name, in the order that show lists them. */
    private View find(String name, int n) {
        List<View> found = new ArrayList<>();
        for (View root : roots()) {
            List<View> all = new ArrayList<>();
            collect(root, all);
            // Ids are looked up in the app's package and then in android, so both app ids and
            // platform ids can be named; an id of 0 means the name is unknown and matches nothing.
            for (String p : new String[]{pkg, "android"}) {
                int id = app.getResources().getIdentifier(name, "id", p);
                for (View v : all) {
                    if (id != 0 && v.getId() == id) {
                        found.add(v);
                    }
                }
            }
        }
        // Throws when fewer than n+1 matches are shown, and the script loop prints that as the
        // line's failure.
        if (n >= found.size()) {
            throw new IllegalArgumentException("no shown view " + name + (n > 0 ? " " + n : ""));
        }
        return found.get(n);
    }

    private WebView webView() {
        List<View> all = new ArrayList<>();
        // Searches only the top activity's window, not dialogs or popups, and the first shown
        // WebView in tree order wins.
        collect(top().getWindow().getDecorView(), all);
        for (View v : all) {
            if (v instanceof WebView) {
                return (WebView) v;
            }
        }
        throw new IllegalArgumentException("no shown WebView");
    }

    private static void collect(View v, List<View> out) {
        // A hidden view is skipped together with its whole subtree; the walk is pre-order and
        // never enters a WebView's own children.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        out.add(v);
        if (v instanceof ViewGroup && !(v instanceof WebView)) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void js(String[] w) throws Exception {
        ShadowWebView s = shadowOf(webView());
        // Reads ShadowWebView's private javascriptInterfaces map by reflection to reach the
        // objects registered on the WebView.
        Field f = ShadowWebView.class.getDeclaredField("javascriptInterfaces");
        f.setAccessible(true);
        final String[] args = Arrays.copyOfRange(w, 2, w.length);
        for (Object o : ((Map<String, Object>) f.get(s)).values()) {
            for (final Method m : o.getClass().getMethods()) {
                // A method matches on name, argument count and @JavascriptInterface, and the first
                // match in any registered object is the one that runs.
                if (!m.getName().equals(w[1]) || m.getParameterCount() != args.length
                        || !m.isAnnotationPresent(JavascriptInterface.class)) {
                    continue;
                }
                final Object[] values = new Object[args.length];
                for (int i = 0; i < args.length; i++) {
                    Class<?> t = m.getParameterTypes()[i];
                    // Each word is parsed to its parameter's primitive type, and any other
                    // parameter type gets the word as a String; for example "js scan 3 abc" passes
                    // 3 to an int and "abc" to a String.
                    values[i] = t == int.class ? Integer.valueOf(args[i]) : t == long.class ? Long.valueOf(args[i])
                            : t == boolean.class ? Boolean.valueOf(args[i]) : t == double.class ? Double.valueOf(args[i])
                            : t == float.class ? Float.valueOf(args[i]) : args[i];
                }
                final Object[] result = new Object[1];
                // Pages call the bridge on its own thread, as on a device.
                Thread t = new Thread(() -> {
                    try {
                        result[0] = "= " + m.invoke(o, values);
                    } catch (Throwable e) {
                        // getCause unwraps the InvocationTargetException, so the app's own
                        // exception is what gets printed.
                        result[0] = "! " + (e.getCause() != null ? e.getCause() : e);
                    }
                }, "JavaBridge");
                t.start();
                // Idles the main looper every 20 ms while the bridge thread runs, so a method that
                // posts to the main thread and waits can still finish.
                while (t.isAlive()) {
                    t.join(20);
                    ShadowLooper.idleMainLooper();
                }
                System.out.println("  " + result[0]);
                return;
            }
        }
        throw new IllegalArgumentException("no JavascriptInterface method " + w[1] + " with " + args.length + " args");
    }

    private void show() {
        Activity top = top();
        System.out.println("  activity " + (top == null ? "none" : top.getClass().getName()));
        if (top != null) {
            views(top.getWindow().getDecorView(), "  ");
        }
        Dialog d = dialog();
        if (d != null) {
            ShadowDialog sd = Shadow.extract(d);
            System.out.println("  dialog " + d.getClass().getSimpleName() + " title=" + sd.getTitle());
            if (d instanceof AlertDialog) {
                System.out.println("    message=" + shadowOf((AlertDialog) d).getMessage());
            }
            views(d.getWindow().getDecorView(), "    ");
        }
        if (popup() != null) {
            System.out.println("  popup");
            views(popup().getContentView(), "    ");
        }
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("  toast \"" + ShadowToast.getTextOfLatestToast() + "\"");
        }
        if (top != null) {
            try {
                // webView() throws when no WebView is shown, which here only skips the line.
                System.out.println("  web " + shadowOf(webView()).getLastLoadedUrl());
            } catch (IllegalArgumentException e) {
                // no web view shown
            }
        }
        // Sent intents are printed once and then cleared, so each show lists only what was sent
        // since the previous one.
        for (Intent i : sent) {
            System.out.println("  sent " + i + (i.getExtras() != null ? " " + i.getExtras() : ""));
        }
        sent.clear();
        ClipboardManager cm = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm.hasPrimaryClip()) {
            System.out.println("  clipboard \"" + cm.getPrimaryClip().getItemAt(0).getText() + "\"");
        }
    }

    private void views(View root, String indent) {
        List<View> all = new ArrayList<>();
        collect(root, all);
        for (View v : all) {
            String id = null;
            try {
                // Ids that are unset or have no resource name print as "-".
                id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : null;
            } catch (Exception e) {
                // an id without a name
            }
            CharSequence text = v instanceof TextView ? ((TextView) v).getText() : null;
            // An empty TextView shows its hint instead, marked with "hint:".
            if (v instanceof TextView && (text == null || text.length() == 0) && ((TextView) v).getHint() != null) {
                text = "hint: " + ((TextView) v).getHint();
            }
            // Views with no id name, no text and no checked state are left out.
            if (id == null && (text == null || text.length() == 0) && !(v instanceof Checkable)) {
                continue;
            }
            System.out.println(indent + (id == null ? "-" : id) + " " + v.getClass().getSimpleName()
                    + (text != null && text.length() > 0 ? " \"" + text.toString().replace("\n", "\\n") + "\"" : "")
                    + (v instanceof Checkable ? (((Checkable) v).isChecked() ? " checked" : " unchecked") : "")
                    + (v.isEnabled() ? "" : " disabled"));
        }
    }

    private void layout(View v, DisplayMetrics dm) {
        // Measures exactly to the display and lays out at the origin, so views get sizes and
        // children without a real window pass; with w360dp-h640dp-xhdpi that is 720x1280 pixels.
        dm = dm != null ? dm : app.getResources().getDisplayMetrics();
        v.measure(View.MeasureSpec.makeMeasureSpec(dm.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(dm.heightPixels, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, dm.widthPixels, dm.heightPixels);
    }

    private void shot(String name) throws Exception {
        DisplayMetrics dm = app.getResources().getDisplayMetrics();
        View decor = top().getWindow().getDecorView();
        layout(decor, dm);
        Bitmap b = Bitmap.createBitmap(dm.widthPixels, dm.heightPixels, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(b);
        // Black underneath stands for any part the activity does not paint.
        canvas.drawColor(Color.BLACK);
        decor.draw(canvas);
        List<View> over = new ArrayList<>();
        if (dialog() != null) {
            over.add(dialog().getWindow().getDecorView());
        }
        if (popup() != null) {
            over.add(popup().getContentView());
        }
        for (View v : over) {
            // Each dialog or popup first dims everything below it with a translucent black layer.
            canvas.drawARGB(100, 0, 0, 0);
            // Measured at most 90% of the display width and at most its full height, then centred;
            // on 720x1280 a 600x400 dialog is drawn at (60, 440).
            v.measure(View.MeasureSpec.makeMeasureSpec(dm.widthPixels * 9 / 10, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(dm.heightPixels, View.MeasureSpec.AT_MOST));
            v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
            canvas.save();
            canvas.translate((dm.widthPixels - v.getWidth()) / 2f, (dm.heightPixels - v.getHeight()) / 2f);
            v.draw(canvas);
            canvas.restore();
        }
        // Saved under target/shots, relative to the working directory; an existing file with that
        // name is overwritten.
        File out = new File("target/shots/" + name + ".png");
        out.getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(out)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("  saved " + out.getPath() + " (" + dm.widthPixels + "x" + dm.heightPixels + ")");
    }
}

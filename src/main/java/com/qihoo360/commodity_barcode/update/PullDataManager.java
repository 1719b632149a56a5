/*
 * Checks for a newer app build and, if asked, a newer offline page package, then reports the
 * outcome on an event bus. request fetches update.ini through Volley, and parseIni turns the text
 * into a map. onIni then takes one of three paths: announce an app update, download and unzip the
 * package on a worker thread, or report up to date. The pulling flag lets only one check run at a
 * time and is cleared on every exit path; reset also clears it from outside. showUpdate and
 * showForceUpdate turn result codes 3 and 4 into an UpdateDialog, with at most one on screen.
 */
package com.qihoo360.commodity_barcode.update;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.qihoo360.commodity_barcode.application.MyApplication;
import com.qihoo360.commodity_barcode.config.UrlHelper;
import com.qihoo360.commodity_barcode.decode.AccountUtils;
import com.qihoo360.commodity_barcode.decode.DataInitializer;
import com.qihoo360.commodity_barcode.decode.FileUtil;
import com.qihoo360.commodity_barcode.decode.Logger;
import com.qihoo360.commodity_barcode.event.ResultEvent;
import com.qihoo360.commodity_barcode.http.MSearchStringRequest;
import com.qihoo360.commodity_barcode.manger.HttpManager;
import com.qihoo360.commodity_barcode.manger.QEventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 版本检测和页面数据更新。
 * <p>
 * update.ini（key=value，每行一项）：version_code、version_name、url（安装包）、desc、
 * min_version_code（低于它必须升级）、data_version、data_url（页面 zip 包，解压到 files/public/html）。
 * <p>
 * The result goes to the bus named by busName as a ResultEvent, with one meaning on every bus:
 * 0 up to date, 1 timeout (the pull is reset), 2 error, 3 a new version, 4 a forced update. A
 * silent pull reports only news; a new page package is unzipped in the background.
 */
public final class PullDataManager {

    private static PullDataManager instance;

    /**
     * Set before a dialog is closed by the code rather than by the user, so its dismiss listener
     * posts nothing.
     */
    static boolean dismissSilently = false;

    /**
     * Private preferences file that remembers the installed data_version; it reads 0 until a
     * package has been unzipped.
     */
    private static final String PREFS = "pull_data";
    /**
     * Cache-dir file name for the downloaded zip; the file is deleted after each unzip attempt and
     * by reset.
     */
    private static final String DATA_FILE = "html_data.zip";

    /**
     * Handler on the main looper, so post delivers every ResultEvent on the UI thread, even when
     * called from the download thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * True from the start of a pull until its outcome is known; a call made in that window is
     * dropped without any event.
     */
    private boolean pulling = false;
    private UpdateDialog dialog;

    private PullDataManager() {
    }

    public static synchronized PullDataManager getInstance() {
        if (instance == null) {
            instance = new PullDataManager();
        }
        return instance;
    }

    /**
     * Checks the app version and the page package.
     */
    public void pullData(boolean silent, String busName) {
        request(silent, busName, true);
    }

    /**
     * Checks the app version only.
     */
    public void checkUpdate(boolean silent, String busName) {
        request(silent, busName, false);
    }

    private synchronized void request(final boolean silent, final String busName, final boolean withData) {
        // A call made while another pull is running returns at once, and its caller gets no event
        // even when not silent.
        if (pulling) {
            return;
        }
        pulling = true;
        String url = UrlHelper.getUpdateIniUrl();
        Logger.debug("PullDataManager", "pull " + url);
        MSearchStringRequest request = new MSearchStringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // parseIni never returns null, so onIni always gets a map; missing keys
                        // read as null.
                        onIni(parseIni(response), silent, busName, withData);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Logger.debug("PullDataManager", "pull error " + error);
                        pulling = false;
                        if (!silent) {
                            post(busName, error instanceof TimeoutError ? 1 : 2, null);
                        }
                    }
                });
        // A 10 s timeout, zero retries and a backoff multiplier of 1 mean a slow server produces a
        // single TimeoutError after about ten seconds.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1f));
        HttpManager.getInstance().addToRequestQueue(request);
    }

    /**
     * Lines are split on LF or CRLF and trimmed. Blank lines, [section] headers, ; or # comments
     * and lines with no = or a leading = are skipped. Only the first = splits, so desc=a=b gives
     * key desc and value a=b, and a later duplicate key overwrites an earlier one.
     */
    static Map<String, String> parseIni(String text) {
        Map<String, String> values = new HashMap<String, String>();
        if (text == null) {
            return values;
        }
        for (String line : text.split("\r?\n")) {
            line = line.trim();
            int eq = line.indexOf('=');
            if (line.length() == 0 || line.startsWith("[") || line.startsWith(";") || line.startsWith("#")
                    || eq <= 0) {
                continue;
            }
            values.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
        }
        return values;
    }

    /**
     * Null, missing or non-numeric values become 0, so an absent version_code never looks newer
     * than the installed build.
     */
    private static int toInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * An app update takes priority over a page package and is posted even on a silent pull. A
     * package download takes over only when withData is set, data_url is present and data_version
     * is newer; the download then clears pulling itself.
     */
    private void onIni(Map<String, String> ini, boolean silent, String busName, boolean withData) {
        Context context = MyApplication.getInstance();
        int current = AccountUtils.getVersionCode(context);
        if (toInt(ini.get("version_code")) > current && !TextUtils.isEmpty(ini.get("url"))) {
            pulling = false;
            // Example: with installed code 10 and min_version_code 12, force is true and code 4 is
            // posted; a missing min_version_code reads as 0, which makes the update optional.
            boolean force = current < toInt(ini.get("min_version_code"));
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ini.get("url")));
            intent.putExtra("version_name", ini.get("version_name"));
            intent.putExtra("desc", ini.get("desc"));
            post(busName, force ? 4 : 3, intent);
            return;
        }
        int dataVersion = toInt(ini.get("data_version"));
        if (withData && !TextUtils.isEmpty(ini.get("data_url"))
                && dataVersion > prefs(context).getInt("data_version", 0)) {
            download(ini.get("data_url"), dataVersion, silent, busName);
            return;
        }
        pulling = false;
        if (!silent) {
            post(busName, 0, null);
        }
    }

    /**
     * Fetches the package with HttpURLConnection on its own thread, outside Volley, writing it to
     * the cache file. A status other than 200 or any exception leaves ok false, and the && short
     * circuit then skips the unzip. pulling is cleared before the unzip, so a new pull can start
     * while files are still being written.
     */
    private void download(final String url, final int dataVersion, final boolean silent, final String busName) {
        new Thread("pull-data") {
            @Override
            public void run() {
                Context context = MyApplication.getInstance();
                File file = new File(context.getCacheDir(), DATA_FILE);
                boolean ok = false;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(30000);
                    if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        DataInitializer.copyStream(conn.getInputStream(), new FileOutputStream(file));
                        ok = true;
                    }
                    conn.disconnect();
                } catch (Exception e) {
                    Logger.error(e);
                }
                pulling = false;
                ok = ok && unzipData(context, file, dataVersion);
                // The zip is removed after success and failure alike, so the next pull always
                // downloads it again.
                file.delete();
                if (!silent) {
                    post(busName, ok ? 0 : 2, null);
                }
            }
        }.start();
    }

    /**
     * Wraps the code and optional intent in a ResultEvent; the bus is looked up by name on the UI
     * thread, so a null or empty name posts on the default bus.
     */
    private void post(final String busName, final int code, final Intent intent) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                QEventBus.getEventBus(busName).post(new ResultEvent(code, intent));
            }
        });
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Unpacks the downloaded page package into files/public/html and records its version; false
     * when it fails.
     */
    static boolean unzipData(Context context, File zip, int dataVersion) {
        boolean ok = false;
        try {
            File root = new File(context.getFilesDir(), "public/html");
            String rootPath = root.getCanonicalPath() + File.separator;
            ZipInputStream in = new ZipInputStream(new java.io.FileInputStream(zip));
            ZipEntry entry;
            byte[] buffer = new byte[8192];
            while ((entry = in.getNextEntry()) != null) {
                File target = new File(root, entry.getName());
                if (!target.getCanonicalPath().startsWith(rootPath)) {
                    continue;
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                target.getParentFile().mkdirs();
                FileOutputStream out = new FileOutputStream(target);
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
                out.close();
            }
            in.close();
            // commit writes synchronously, so the version is on disk before the upgrading flag is
            // set and before the caller posts its result.
            prefs(context).edit().putInt("data_version", dataVersion).commit();
            // the web views drop their cache once, for the new pages
            MyApplication.upgrading.set(true);
            ok = true;
        } catch (Exception e) {
            Logger.error(e);
        }
        return ok;
    }

    /**
     * Drops a half-done pull: the state and the partly downloaded package.
     */
    public static void reset(Context context) {
        getInstance().pulling = false;
        new File(context.getCacheDir(), DATA_FILE).delete();
    }

    public void handleTimeout(Context context) {
        reset(context);
    }

    public void showUpdate(Activity activity, Intent intent) {
        showDialog(activity, intent, false);
    }

    public void showForceUpdate(Activity activity, Intent intent) {
        showDialog(activity, intent, true);
    }

    /**
     * A forced update has one button and cannot be put off: closing it closes the app (the
     * dismiss listener posts UpdateDialogDismissedEvent, which finishes Main).
     */
    private void showDialog(final Activity activity, final Intent intent, final boolean force) {
        // Without a live activity nothing is shown, so no dismiss event follows either.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (dialog != null && dialog.isShowing()) {
            // Only one update dialog is kept: an older one still on screen is closed first and
            // marked as a close made by the code.
            dismissSilently = true;
            dialog.dismiss();
        }
        final UpdateDialog updateDialog = new UpdateDialog(activity);
        String versionName = intent.getStringExtra("version_name");
        String desc = intent.getStringExtra("desc");
        // The title gets the version name after a space when one is present; an empty desc falls
        // back to the forced or the optional default message.
        updateDialog.setTexts("发现新版本" + (TextUtils.isEmpty(versionName) ? "" : " " + versionName),
                TextUtils.isEmpty(desc) ? (force ? "当前版本已停止使用，请升级到最新版本" : "是否升级到最新版本？") : desc);
        View.OnClickListener updateNow = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // A fresh ACTION_VIEW intent is built from the data URI, so the version_name
                    // and desc extras are left behind. If no app handles it, the error is logged
                    // and the dialog still closes, so the dismiss listener fires even for a forced
                    // update.
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, intent.getData()));
                } catch (Exception e) {
                    Logger.error(e);
                }
                updateDialog.dismiss();
            }
        };
        if (force) {
            updateDialog.setSingleButton(true);
            updateDialog.setButtonText("立即升级");
            updateDialog.setOnButtonClickListener(updateNow);
            updateDialog.setCanceledOnTouchOutside(false);
        } else {
            updateDialog.setConfirmListener(updateNow);
            updateDialog.setCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updateDialog.dismiss();
                }
            });
        }
        // The listener is given the force flag, so it can tell a forced dialog from an optional
        // one.
        updateDialog.setOnDismissListener(new PullDataDismissListener(this, force));
        // The dialog is stored before show, so a show that fails still leaves it as the one to
        // replace next time.
        dialog = updateDialog;
        try {
            updateDialog.show();
        } catch (Exception e) {
            Logger.error(e);
        }
    }
}

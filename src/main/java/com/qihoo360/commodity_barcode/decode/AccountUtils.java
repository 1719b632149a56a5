/*
 * Gathers device and app facts for request parameters: a machine id, version name and code, phone
 * model, OS version, network type and the signed-in user's id. Every getter falls back to an empty
 * string, 0 or "none" instead of returning null or throwing, so callers can put results straight
 * into strings. The machine id is the only state kept: it is computed once and cached in a static
 * field. When the device gives no id, a generated one is persisted in the "device" preferences so
 * it survives restarts.
 */
package com.qihoo360.commodity_barcode.decode;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.qihoo360.commodity_barcode.manger.UserManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;
import java.util.UUID;

/**
 * 设备和应用信息：请求参数里的 machine_id、版本、机型、网络类型和用户 id。
 */
public final class AccountUtils {

    /**
     * Cache for getMachineId, read and written only inside that synchronized method.
     */
    private static String machineId;

    private AccountUtils() {
    }

    /**
     * The device id, or, when the device gives none, a random id made once and kept in the
     * "device" preferences.
     */
    public static synchronized String getMachineId(Context context) {
        // An empty cached value does not count as cached, so a call that found no id tries again
        // on the next call.
        if (!TextUtils.isEmpty(machineId)) {
            return machineId;
        }
        String id = getDeviceId(context);
        if (TextUtils.isEmpty(id) && context != null) {
            SharedPreferences sp = context.getSharedPreferences("device", Context.MODE_PRIVATE);
            id = sp.getString("machine_id", "");
            if (TextUtils.isEmpty(id)) {
                // UUID.toString gives 36 characters with four dashes; removing the dashes leaves
                // 32 hex characters.
                id = UUID.randomUUID().toString().replace("-", "");
                // commit writes synchronously, so the id is on disk before it is returned and
                // later runs read the same value.
                sp.edit().putString("machine_id", id).commit();
            }
        }
        // With a null context and no device id this caches "", which the check at the top treats
        // as not cached.
        machineId = id;
        return id;
    }

    public static String getDeviceId(Context context) {
        if (context == null) {
            return "";
        }
        String id = null;
        try {
            // Any failure is logged and treated as no id, giving "".
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            Logger.error(e);
        }
        return id == null ? "" : id;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            Logger.error(e);
            return null;
        }
    }

    public static String getVersionName(Context context) {
        PackageInfo info = context == null ? null : getPackageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = context == null ? null : getPackageInfo(context);
        // Gives 0 when the context is null or the package info cannot be read.
        return info == null ? 0 : info.versionCode;
    }

    /**
     * The phone model, URL-encoded, as it goes straight into query strings.
     */
    public static String getPhoneType() {
        try {
            // Spaces become '+' and other unsafe characters become %XX escapes; for example a
            // model "Pixel 4a" becomes "Pixel+4a".
            return URLEncoder.encode(getPhoneModel(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Java requires UTF-8 on every platform, so this fallback only replaces spaces.
            return getPhoneModel().replace(" ", "+");
        }
    }

    public static String getPhoneModel() {
        return Build.MODEL == null ? "" : Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE == null ? "" : Build.VERSION.RELEASE;
    }

    /**
     * "wifi", "mobile" (or the active network's type name), or "none" with no connection.
     */
    public static String getNetworkType(Context context) {
        if (context == null) {
            return "none";
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        // Wi-Fi is tested before mobile; any other connected type, such as ethernet, returns its
        // type name in lower case.
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            return "mobile";
        }
        return info.getTypeName() == null ? "none" : info.getTypeName().toLowerCase(Locale.US);
    }

    /**
     * The signed-in user's qid, "" when nobody is signed in.
     */
    public static String getUserId(Context context) {
        // A null qid becomes "", so the result can go into a query string.
        String qid = UserManager.getInstance().getQid();
        return qid == null ? "" : qid;
    }
}

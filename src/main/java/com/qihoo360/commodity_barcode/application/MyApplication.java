/*
 * Holds the process-wide application singleton and does start-up work in onCreate: saving the
 * install channel once, setting up single sign-on and the crash handler, running first-install or
 * upgrade setup on a background thread, and loading stored user info. The constructor publishes
 * the instance before onCreate runs, which the version checks and helpers such as InitThread rely
 * on. The other methods serve screens later: reportOpenCount sends a GET through the shared
 * request queue, shareInvite builds a text share from stored invite data, and getAccounts reads
 * accounts from the sign-on API.
 */
package com.qihoo360.commodity_barcode.application;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.widget.Toast;

import com.android.volley.Request;
import com.qihoo360.accounts.QihooAccount;
import com.qihoo360.accounts.sso.cli.QihooSsoAPI;
import com.qihoo360.accounts.sso.svc.QihooServiceController;
import com.qihoo360.commodity_barcode.R;
import com.qihoo360.commodity_barcode.config.UrlHelper;
import com.qihoo360.commodity_barcode.decode.AccountUtils;
import com.qihoo360.commodity_barcode.decode.ChannelReader;
import com.qihoo360.commodity_barcode.decode.CrashHandler;
import com.qihoo360.commodity_barcode.decode.Logger;
import com.qihoo360.commodity_barcode.decode.ShareUtil;
import com.qihoo360.commodity_barcode.http.MSearchStringRequest;
import com.qihoo360.commodity_barcode.manger.HttpManager;
import com.qihoo360.commodity_barcode.manger.PreferenceStore;
import com.qihoo360.commodity_barcode.manger.UserManager;
import com.qihoo360.commodity_barcode.model.TextTriple;
import com.qihoo360.commoditybarcode.utils.JniInterface;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class MyApplication extends Application {
    private static MyApplication instance;
    private QihooSsoAPI ssoApi;
    /**
     * Set false here when no install or upgrade work is due; it is public and static, so other
     * classes can read or change it.
     */
    public static AtomicBoolean upgrading = new AtomicBoolean(false);

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.logDebug("barcode_app", "onCreate");
        Logger.init(this);
        // The channel is read only while the stored one is empty, normally on the first launch.
        if (TextUtils.isEmpty(PreferenceStore.getInstance().getChannel())) {
            Logger.logWarning("首次安装");
            String channel = "";
            try {
                new ChannelReader(getApplicationContext());
                channel = ChannelReader.read(getApplicationContext(),
                        "APP_CHANNEL",
                        "channel");
            } catch (Exception ex) {
                channel = "DEFAULT";
            } finally {
                // Runs on success and failure alike, so a failed read stores the fallback and
                // later launches skip this block.
                PreferenceStore.getInstance().setChannel(channel);
            }
        }
        QihooServiceController.initSSO("YOUR_SSO_APP_ID", "YOUR_SSO_APP_KEY", "YOUR_SSO_SECRET");
        initSso();
        CrashHandler crashHandler = CrashHandler.getInstance();
        crashHandler.init(getApplicationContext());

        SharedPreferences pref = PreferenceManager
                .getDefaultSharedPreferences(this);
        boolean isFirstInstall = pref.getBoolean("first_install", true);
        // The default is the current version, so a missing key alone does not trigger setup; only
        // first_install can.
        int oldVerCode = pref.getInt("version_code", AccountUtils.getVersionCode(instance));
        // Setup runs when flagged as first install or when the stored version is lower: stored 5
        // and current 6 start InitThread and store 6, so the next launch compares 6 with 6 and
        // skips it.
        if (isFirstInstall || oldVerCode < AccountUtils.getVersionCode(instance)) {
            Logger.logDebug("barcode_app", "first_install:" + isFirstInstall
                    + ", old ver_code:" + oldVerCode + ", new ver_code:"
                    + AccountUtils.getVersionCode(instance));
            new InitThread(this).start();
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this)
                    .edit();
            editor.putInt("version_code",
                    AccountUtils.getVersionCode(this));
            editor.commit();
            JniInterface.startCopyLibrary("libmixed_sample.so");
        } else {
            upgrading.set(false);
        }

        if (Logger.isDebug()) {
            UrlHelper.initServer();
        }

        // Created here, before any code calls CookieSyncManager.getInstance, which requires it.
        CookieSyncManager.createInstance(instance);
        // 初始化一下userinfo
        UserManager.getInstance().loadUserInfo();

        if (Logger.isDebug()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Method method = null;
                try {
                    // Looked up by reflection and invoked with the class as target because the
                    // method is static; any failure is ignored as this is only a debug aid.
                    method = WebView.class.getDeclaredMethod(
                            "setWebContentsDebuggingEnabled", boolean.class);
                    if (method != null) {
                        method.invoke(WebView.class, true);
                    }
                } catch (Exception e) {
                    // do nothing.
                }
            }
        }
    }

    /**
     * Android creates the application object before any component, so the static instance is set
     * for the whole process from here on.
     */
    public MyApplication(){
        instance = this;
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public final void reportOpenCount() {
        String url = UrlHelper.getUpdateIniUrl();
        Logger.logInfo("open count:" + url);
        MSearchStringRequest stringRequest = new MSearchStringRequest(
                Request.Method.GET, url, new OpenCountListener(this),
                new OpenCountErrorListener(this));

        HttpManager.getInstance().addToRequestQueue(stringRequest);
        // Crash reports are sent only outside debug builds.
        if (!Logger.isDebug()) {
            CrashHandler.getInstance().reportCrash();
        }
    }

    public static void shareInvite(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }

        if (!UserManager.getInstance().isLoggedIn()) {
            Toast.makeText(activity, R.string.share_error_login,
                    Toast.LENGTH_SHORT).show();
            return;
        }

        // 准备数据
        // Invite data comes from the "sysinfo" preferences; only invite_url must be non-empty.
        SharedPreferences pref = instance.getSharedPreferences("sysinfo", MODE_PRIVATE);
        // The triple holds the invite URL first, the text second and the picture third.
        TextTriple triple = new TextTriple();
        triple.setThird(pref.getString("invite_pic", ""));
        triple.setSecond(pref.getString("invite_text", ""));
        triple.setFirst(pref.getString("invite_url", ""));

        if (TextUtils.isEmpty(triple.getFirst())) {
            Logger.logError("error!!! no invite info !!!");
        } else {
            Intent originIntent = new Intent();
            originIntent.setAction(Intent.ACTION_SEND);
            // The share text is a fixed message followed by the invite URL.
            String defaultDetailText = "我逛街用“码上买”赚了钱，挺靠谱的！包个红包给你，咱们合伙赚钱。"
                    + triple.getFirst();
            originIntent.putExtra(Intent.EXTRA_TEXT,
                    defaultDetailText);
            originIntent.setType("text/plain");
            List argsList, newArgsList;
            argsList = ShareUtil.queryShareTargets(instance, originIntent);
            List<String> names = new ArrayList<String>();
            names.add("com.tencent.mm.ui.tools.ShareImgUI");
            names.add("com.tencent.mobileqq.activity.JumpActivity");
            names.add(
                    "com.sina.weibo.composerinde.ComposerDispatchActivity");
            names.add(
                    "com.sina.weibo.composerinde.ComposerDispatchActivity");
            names.add(
                    "com.sina.weibo.composerinde.ComposerDispatchActivity");
            names.add(
                    "com.sina.weibo.composerinde.ComposerDispatchActivity");
            newArgsList = ShareUtil.orderByPackages(argsList, names);
            Logger.logError("...........share size=" + newArgsList.size());

            // The invite URL is passed twice, then the full share text and the bare message.
            ShareUtil.showShareDialog(activity, triple.getFirst(),
                    triple.getFirst(), defaultDetailText,
                    "我逛街用“码上买”赚了钱，挺靠谱的！包个红包给你，咱们合伙赚钱。");
        }
    }

    private void initSso() {
        // not allow null
        if (TextUtils.isEmpty("YOUR_SSO_APP_ID") || TextUtils.isEmpty("YOUR_SSO_APP_KEY") || TextUtils.isEmpty("YOUR_SSO_SECRET")) {
            // do nothing
        } else {
            // Built from the singleton's base context with the same three values given to initSSO.
            ssoApi = QihooSsoAPI.getInstance(MyApplication.getInstance().getBaseContext(), "YOUR_SSO_APP_ID", "YOUR_SSO_APP_KEY", "YOUR_SSO_SECRET");
        }
    }

    /**
     * The app's one connection to the account service; null when initSso did not build it.
     */
    public final QihooSsoAPI getSsoApi() {
        return ssoApi;
    }

    public final QihooAccount[] getAccounts() {
        if (ssoApi == null) {
            // A null API is built here on demand before accounts are read.
            initSso();
        }

        QihooAccount[] localAccountList = ssoApi.getAccounts();
        return localAccountList;
    }
}

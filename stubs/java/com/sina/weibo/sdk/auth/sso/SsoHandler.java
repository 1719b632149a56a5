// Stand-in for the Weibo SDK (not on Maven Central): sign-in through the Weibo app (SSO), played by this class.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

import java.security.SecureRandom;
import java.util.UUID;

/**
 * The Weibo app (package com.sina.weibo) grants at once: its answer comes back through
 * authorizeCallBack, as the activity result of the sign-in would. The token is
 * "wb.<uid>.<nonce>", where uid stays the same for this device; it is valid for 7 days.
 */
public class SsoHandler {

    private static final int REQUEST_CODE = 0x5742;
    private static final String WEIBO_PACKAGE = "com.sina.weibo";

    private final Activity activity;
    private final AuthInfo authInfo;
    private WeiboAuthListener listener;

    public SsoHandler(Activity activity, AuthInfo authInfo) {
        this.activity = activity;
        this.authInfo = authInfo;
    }

    /**
     * Nothing is shown to the user here. With the Weibo app present, the grant always comes.
     * Without it, onWeiboException is reported, where the SDK would fall back to a web sign-in
     * page.
     */
    public void authorize(WeiboAuthListener authListener) {
        listener = authListener;
        try {
            activity.getPackageManager().getPackageInfo(WEIBO_PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            listener = null;
            authListener.onWeiboException(new WeiboException("Weibo app is not installed"));
            return;
        }
        final Intent data = new Intent();
        data.putExtra("access_token", newToken());
        data.putExtra("expires_in", String.valueOf(7 * 24 * 3600));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // This stub calls back by itself; with the SDK the answer comes only through the
                // app's onActivityResult.
                authorizeCallBack(REQUEST_CODE, Activity.RESULT_OK, data);
            }
        });
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE || listener == null) {
            return;
        }
        WeiboAuthListener authListener = listener;
        listener = null;
        if (resultCode == Activity.RESULT_OK && data != null && data.getExtras() != null) {
            authListener.onComplete(data.getExtras());
        } else if (resultCode == Activity.RESULT_CANCELED) {
            authListener.onCancel();
        } else {
            authListener.onWeiboException(new WeiboException("authorize failed: " + resultCode));
        }
    }

    private String newToken() {
        SharedPreferences prefs = activity.getSharedPreferences("weibo_stub", Context.MODE_PRIVATE);
        String uid = prefs.getString("uid", null);
        if (uid == null) {
            uid = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("uid", uid).apply();
        }
        return "wb." + uid + "." + Long.toHexString(new SecureRandom().nextLong());
    }
}

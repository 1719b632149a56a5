// Stand-in for the WeChat SDK (not on Maven Central): plays the WeChat app, answering through the app's .wxapi.WXEntryActivity.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

import java.security.SecureRandom;
import java.util.UUID;

public final class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    /**
     * checkSignature is ignored here, unlike the SDK, which then checks the WeChat app's
     * signature.
     */
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new WXApi(context.getApplicationContext(), appId);
    }

    /**
     * Requests need the WeChat app (package com.tencent.mm) on the device and a registered app id.
     * The answer comes at once with ERR_OK; a sign-in answer carries the code
     * "wx.<openid>.<nonce>", where openid stays the same for this device.
     */
    private static final class WXApi implements IWXAPI {
        private static final String WECHAT_PACKAGE = "com.tencent.mm";
        private static final String EXTRA_APP_ID = "wxapi_app_id";
        private static final String EXTRA_TYPE = "wxapi_resp_type";
        private static final String EXTRA_ERR_CODE = "wxapi_err_code";
        private static final String EXTRA_CODE = "wxapi_code";
        private static final String TYPE_AUTH = "auth";
        private static final String TYPE_MESSAGE = "message";

        private final Context context;
        private final String appId;
        private boolean registered;

        WXApi(Context context, String appId) {
            this.context = context;
            this.appId = appId;
        }

        @Override
        public boolean registerApp(String id) {
            registered = wechatInstalled() && id != null && id.equals(appId);
            return registered;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            // Unlike the SDK, the request's checkArgs is not run, so a SendAuth.Req with no scope
            // still goes out.
            if (!registered || !wechatInstalled()) {
                return false;
            }
            String pkg = context.getPackageName();
            Intent answer = new Intent().setClassName(pkg, pkg + ".wxapi.WXEntryActivity");
            answer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            answer.putExtra(EXTRA_APP_ID, appId);
            answer.putExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK);
            if (req instanceof SendAuth.Req) {
                answer.putExtra(EXTRA_TYPE, TYPE_AUTH);
                answer.putExtra(EXTRA_CODE, newCode());
            } else if (req instanceof SendMessageToWX.Req) {
                answer.putExtra(EXTRA_TYPE, TYPE_MESSAGE);
            } else {
                return false;
            }
            // The SDK opens WeChat instead, and WXEntryActivity gets the answer only after the
            // user acts there.
            context.startActivity(answer);
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            // onReq is never called here; the SDK also passes requests that WeChat starts to
            // onReq.
            if (intent == null || appId == null || !appId.equals(intent.getStringExtra(EXTRA_APP_ID))) {
                return false;
            }
            BaseResp resp;
            if (TYPE_AUTH.equals(intent.getStringExtra(EXTRA_TYPE))) {
                SendAuth.Resp auth = new SendAuth.Resp();
                auth.code = intent.getStringExtra(EXTRA_CODE);
                resp = auth;
            } else if (TYPE_MESSAGE.equals(intent.getStringExtra(EXTRA_TYPE))) {
                resp = new SendMessageToWX.Resp();
            } else {
                return false;
            }
            resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK);
            handler.onResp(resp);
            return true;
        }

        private boolean wechatInstalled() {
            try {
                context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        private String newCode() {
            SharedPreferences prefs = context.getSharedPreferences("wechat_stub", Context.MODE_PRIVATE);
            String openid = prefs.getString("openid", null);
            if (openid == null) {
                openid = UUID.randomUUID().toString().replace("-", "");
                prefs.edit().putString("openid", openid).apply();
            }
            return "wx." + openid + "." + Long.toHexString(new SecureRandom().nextLong());
        }
    }
}

// Stand-in for the Weibo SDK (not on Maven Central): tells what the device's Weibo app (package com.sina.weibo) is.
package com.sina.weibo.sdk.api.share;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public final class WeiboShareSDK {

    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        return new WeiboShareAPI(context.getApplicationContext(), appKey);
    }

    /** The Weibo app's support API level is its version code; -1 when it is not installed. */
    private static final class WeiboShareAPI implements IWeiboShareAPI {
        private static final String WEIBO_PACKAGE = "com.sina.weibo";
        private static final String EXTRA_ERR_CODE = "wbapi_err_code";

        private final Context context;
        private final String appKey;

        WeiboShareAPI(Context context, String appKey) {
            this.context = context;
            this.appKey = appKey;
        }

        @Override
        public boolean registerApp() {
            return appKey != null && appKey.length() > 0 && isWeiboAppInstalled();
        }

        @Override
        public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
            if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
                return false;
            }
            BaseResponse response = new BaseResponse();
            response.errCode = intent.getIntExtra(EXTRA_ERR_CODE, 0);
            handler.onResponse(response);
            return true;
        }

        @Override
        public boolean isWeiboAppInstalled() {
            return getWeiboAppSupportAPI() != -1;
        }

        @Override
        public int getWeiboAppSupportAPI() {
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(WEIBO_PACKAGE, 0);
                return info.versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                return -1;
            }
        }
    }
}

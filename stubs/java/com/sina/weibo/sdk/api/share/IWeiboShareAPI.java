// Stand-in for the Weibo SDK (not on Maven Central): the app's handle on the Weibo app.
package com.sina.weibo.sdk.api.share;

import android.content.Intent;

/**
 * The SDK's interface also has sendRequest for shares.
 */
public interface IWeiboShareAPI {

    boolean registerApp();

    boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler);

    boolean isWeiboAppInstalled();

    int getWeiboAppSupportAPI();
}

// Stand-in for the Weibo SDK (not on Maven Central): receivers of what the Weibo app sends back.
package com.sina.weibo.sdk.api.share;

/**
 * The SDK's IWeiboHandler also has a Request interface.
 */
public interface IWeiboHandler {

    interface Response {
        void onResponse(BaseResponse response);
    }
}

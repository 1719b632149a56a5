// Stand-in for the Weibo SDK (not on Maven Central): the Weibo app's answer to a share.
package com.sina.weibo.sdk.api.share;

public class BaseResponse {

    /**
     * The SDK's response also has errMsg.
     */
    public int errCode;
}

// Stand-in for the WeChat SDK (not on Maven Central): the WeChat app's answer to a request.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

    public interface ErrCode {
        int ERR_OK = 0;
        /**
         * Both differ from the SDK, where user cancel is -2 and auth denied is -4.
         */
        int ERR_USER_CANCEL = 1;
        int ERR_AUTH_DENIED = 2;
    }

    public int errCode;
}

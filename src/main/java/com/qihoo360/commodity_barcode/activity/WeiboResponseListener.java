/*
 * Implements the Weibo SDK response interface for LoginActivity. onResponse has no body, so a
 * delivered response changes no state.
 */
package com.qihoo360.commodity_barcode.activity;

import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;

final class WeiboResponseListener implements IWeiboHandler.Response {

    final LoginActivity activity;


    WeiboResponseListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(BaseResponse baseResponse) {

    }
}

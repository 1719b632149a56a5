/*
 * Holds one WeChat SDK response in a public field that callers may read or replace.
 */
package com.qihoo360.commodity_barcode.activity;

import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * 微信回调对象包装类.
 */
public final class WeixinResponseHolder {

    public BaseResp response;

    public WeixinResponseHolder(BaseResp response) {
        this.response = response;
    }
}

/*
 * TypeToken subclass that gives Gson the SysInfoJsonBean type and keeps a reference to the
 * listener that created it.
 */
package com.qihoo360.commodity_barcode.fragment;

import com.google.gson.reflect.TypeToken;
import com.qihoo360.commodity_barcode.bean.SysInfoJsonBean;

final class SysInfoTypeToken extends TypeToken<SysInfoJsonBean> {
    final SysInfoResponseListener outer;

    SysInfoTypeToken(SysInfoResponseListener sysinforesponselistener) {
        super();
        outer = sysinforesponselistener;
    }
}

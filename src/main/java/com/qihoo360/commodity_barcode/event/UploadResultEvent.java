/*
 * Event carrying an UploadResult from the app's http package, set at construction but left public
 * and mutable.
 */
package com.qihoo360.commodity_barcode.event;

import com.qihoo360.commodity_barcode.http.UploadResult;

/**
 * 上传结果事件
 */
public final class UploadResultEvent {
    public UploadResult result;

    public UploadResultEvent(UploadResult result) {
        this.result = result;
    }
}

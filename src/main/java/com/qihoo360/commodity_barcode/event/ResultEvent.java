/*
 * Event pairing an integer code with an Android Intent; both fields are public and set by the
 * constructor.
 */
package com.qihoo360.commodity_barcode.event;

import android.content.Intent;

/**
 * 结果事件
 */
public final class ResultEvent {
    public int code;
    public Intent intent;

    public ResultEvent(int code, Intent intent) {
        this.code = code;
        this.intent = intent;
    }
}

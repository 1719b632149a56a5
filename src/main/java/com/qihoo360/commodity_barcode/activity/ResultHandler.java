/*
 * Routes a decoded text on the main thread. Message 1 opens UrlActivity with the text as the
 * "info" extra, and any other code passes the text to ResultDispatcher. msg.obj must be a String,
 * or the cast throws.
 */
package com.qihoo360.commodity_barcode.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.qihoo360.commodity_barcode.resultclassify.ResultDispatcher;
import com.qihoo360.commodity_barcode.resultclassify.UrlActivity;

final class ResultHandler extends Handler {
        final MainActivity mainActivity;
        ResultHandler(MainActivity activity) { super(); mainActivity = activity; }
        public final void handleMessage(Message msg) {
            if (msg.what == 1) {
                Intent intent = new Intent(mainActivity, UrlActivity.class);
                intent.putExtra("info", (String) msg.obj);
                mainActivity.startActivity(intent);
            } else {
                ResultDispatcher.dispatch(mainActivity, (String) msg.obj);
            }
        }
    }

/*
 * Thread that hands a decoded text to the main activity's message handler as message code 0, with
 * the text in obj.
 */
package com.qihoo360.commodity_barcode.activity;

import android.os.Message;

final class SendMessageThread extends Thread {
        final MainActivity mainActivity;
        final String content;
        SendMessageThread(MainActivity activity, String content) { super(); this.mainActivity = activity; this.content = content; }
        public final void run() {
            try {
                Message msg = new Message();
                msg.what = 0;
                msg.obj = content;
                // Sending from this thread is allowed because the handler queues the message onto
                // its own looper; any error is logged.
                mainActivity.messageHandler.sendMessage(msg);
            } catch (Throwable t) {
                com.qihoo360.commodity_barcode.decode.Logger.log(t);
            }
        }
    }

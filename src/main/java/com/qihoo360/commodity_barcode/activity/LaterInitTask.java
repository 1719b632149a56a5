/*
 * Deferred startup step that shows the partner login page to users who arrived through certain
 * channels.
 */
package com.qihoo360.commodity_barcode.activity;

import android.text.TextUtils;

import com.qihoo360.commodity_barcode.decode.Logger;
import com.qihoo360.commodity_barcode.manger.PreferenceStore;

final class LaterInitTask implements Runnable {
        final Main activity;
        LaterInitTask(Main activity) { this.activity = activity; }
        public final void run() {
            Logger.log("later init handler..........");
            PreferenceStore store = PreferenceStore.getInstance();
            String channel = store.getChannel();
            // All three must hold: a non-empty channel, one of the four listed channel names, and
            // a first partner start. The empty check comes first, so equals is never called on a
            // null channel.
            boolean ready = !TextUtils.isEmpty(channel)
                    && (channel.equals("partner") || channel.equals("huodongpc") ||
                        channel.equals("huodongh5") || channel.equals("push")) && store.isPartnerFirstStart();
            if (ready) Main.showPartnerLoginPage(activity);
        }
    }

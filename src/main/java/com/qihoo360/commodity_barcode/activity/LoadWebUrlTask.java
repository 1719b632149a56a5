/*
 * Runnable that loads its URL in the web activity.
 */
package com.qihoo360.commodity_barcode.activity;

import com.qihoo360.commodity_barcode.decode.Logger;

final class LoadWebUrlTask implements Runnable {
        final NormalWebActivity activity;
        final String url;
        LoadWebUrlTask(NormalWebActivity activity, String url) { this.activity = activity; this.url = url; }
        public final void run() {
            // Logs the activity's own url field, which is not necessarily the url this task loads.
            Logger.log("url=" + activity.url);
            activity.loadUrl(url);
        }
    }

/*
 * Sets the activity's menuClickListener on the titled browser's back control when run, replacing
 * whatever listener that control had before.
 */
package com.qihoo360.commodity_barcode.activity;

import com.qihoo360.commodity_barcode.R;

final class SetBackListenerRunnable implements Runnable {

    final BrowserActivityWithTitle activity;

    SetBackListenerRunnable(final BrowserActivityWithTitle activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.findViewById(R.id.webview_with_title_back).setOnClickListener(this.activity.menuClickListener);
    }
}

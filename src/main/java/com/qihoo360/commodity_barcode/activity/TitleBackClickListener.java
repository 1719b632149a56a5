/*
 * Handles the titled browser's back control. With more than one history entry it jumps back toward
 * the first page and switches the control to the activity's backClickListener; otherwise it
 * finishes the activity.
 */
package com.qihoo360.commodity_barcode.activity;

import android.view.View;
import android.webkit.WebBackForwardList;

final class TitleBackClickListener implements View.OnClickListener {

    final BrowserActivityWithTitle activity;

    TitleBackClickListener(final BrowserActivityWithTitle activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        final WebBackForwardList backForwardList = this.activity.webView.copyBackForwardList();
        if (backForwardList.getSize() > 1) {
            // With 4 entries and the current page last, the offset is -3, which lands on the
            // oldest entry.
            this.activity.webView.goBackOrForward(-backForwardList.getSize() + 1);
            view.setOnClickListener(this.activity.backClickListener);
        } else {
            this.activity.finish();
        }
    }
}

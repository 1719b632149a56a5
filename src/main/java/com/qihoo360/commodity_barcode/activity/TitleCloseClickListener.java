/*
 * Closes the titled browser. If the activity has a clickListener set, the click is handed to it;
 * otherwise the activity finishes.
 */
package com.qihoo360.commodity_barcode.activity;

import android.view.View;

final class TitleCloseClickListener implements View.OnClickListener {

    final BrowserActivityWithTitle activity;

    TitleCloseClickListener(final BrowserActivityWithTitle activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        if (this.activity.clickListener != null) {
            this.activity.clickListener.onClick(view);
        } else {
            this.activity.finish();
        }
    }
}

/*
 * Sends a click on the browser's back control to the activity's own onBackPressed, so the button
 * and the system back key take the same path.
 */
package com.qihoo360.commodity_barcode.activity;

import android.view.View;

final class BrowserBackClickListener implements View.OnClickListener {

    final BrowserActivity activity;

    BrowserBackClickListener(final BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        activity.onBackPressed();
    }
}

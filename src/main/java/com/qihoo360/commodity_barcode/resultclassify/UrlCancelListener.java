/*
 * Click handler bound to one UrlActivity; finishing that activity is the whole action, so the
 * pending URL is simply dropped.
 */
package com.qihoo360.commodity_barcode.resultclassify;

import android.view.View;

/**
 * Cancel button of the URL confirm dialog. It closes the dialog without opening the URL.
 */
final class UrlCancelListener implements View.OnClickListener {

    private final UrlActivity activity;
    
    UrlCancelListener(UrlActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }

}

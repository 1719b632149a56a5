/*
 * On a click, passes the prompt's URL to ResultDispatcher.openUrl and then finishes the
 * UrlActivity prompt.
 */
package com.qihoo360.commodity_barcode.resultclassify;

import android.view.View;

final class UrlContinueListener implements View.OnClickListener {

    private final UrlActivity activity;
    private final String url;
    
    UrlContinueListener(UrlActivity activity, String url) {
        super();
        this.activity = activity;
        this.url = url;
    }
    
    @Override
    public final void onClick(View v) {
        ResultDispatcher.openUrl(activity, url);
        activity.finish();
    }

}

/*
 * Click handler bound to one WeixinActivity; each click finishes it and returns to the screen
 * beneath.
 */
package com.qihoo360.commodity_barcode.resultclassify;

import android.view.View;

/**
 * Back button on the weixin screen. It closes the screen.
 */
final class WeixinBackListener implements View.OnClickListener {

    private final WeixinActivity activity;
    
    WeixinBackListener(WeixinActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }

}

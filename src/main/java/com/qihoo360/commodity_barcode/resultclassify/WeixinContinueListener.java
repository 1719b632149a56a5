/*
 * Click handler bound to one WeixinActivity; it asks the package manager for the launch intent of
 * package com.tencent.mm and starts it.
 */
package com.qihoo360.commodity_barcode.resultclassify;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

/**
 * Opens WeChat, where the weixin code can be scanned, then closes the screen. Without WeChat
 * installed only a toast is shown.
 */
final class WeixinContinueListener implements View.OnClickListener {

    private final WeixinActivity activity;
    
    WeixinContinueListener(WeixinActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent it = activity.getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
        // getLaunchIntentForPackage returns null when the package is not installed or has no
        // launcher entry, and this check stops that null from reaching startActivity.
        if (it == null) {
            Toast.makeText(activity, "亲，没有安装微信~",
                    Toast.LENGTH_SHORT).show();
            return;
        }
        activity.startActivity(it);
        // The screen is finished only after a successful start; on the toast path it stays open.
        activity.finish();
    }

}

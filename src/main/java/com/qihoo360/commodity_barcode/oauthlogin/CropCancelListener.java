/*
 * Cancel handler for the crop screen; it finishes the activity without saving the image or setting
 * a result.
 */
package com.qihoo360.commodity_barcode.oauthlogin;

import android.view.View;

/**
 * 剪裁页面
 */

final class CropCancelListener implements View.OnClickListener{
    final CropperActivity activity;

    CropCancelListener(CropperActivity _activity){
        activity = _activity;
    }
    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}

/*
 * On confirm, saves the cropped image as the avatar file and finishes with RESULT_OK. If saving
 * gives no path, it shows a failure toast and finishes with RESULT_CANCELED.
 */
package com.qihoo360.commodity_barcode.oauthlogin;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.qihoo360.commodity_barcode.R;
import com.qihoo360.commodity_barcode.decode.ToastUtils;

/**
 * 剪裁页面
 */

final class CropConfirmListener implements View.OnClickListener{
    final CropperActivity activity;

    CropConfirmListener(CropperActivity _activity){
        activity = _activity;
    }
    @Override
    public final void onClick(View v) {
        // The JPEG is encoded and written on the UI thread inside the click.
        String path = AvatarFileSaver.saveAvatarBitmap(activity.cropImageView
                .getCroppedImage());
        if (TextUtils.isEmpty(path)) {
           ToastUtils.showToast(activity,activity.getResources().getString(R.string.change_avatar_fail));
           activity.setResult(Activity.RESULT_CANCELED);
           activity.finish();
           return;
        }
        Context context = activity;
        if (context != null) {
            // Storing the new path and clearing avatar_transmit_success marks the new avatar as
            // not yet sent. AvatarTransmitResponse sets the flag back to true after the server
            // accepts it.
            context.getSharedPreferences("avatar", Context.MODE_PRIVATE).edit().putString("avatar_img_dir", path).apply();
            context.getSharedPreferences("avatar", Context.MODE_PRIVATE).edit().putBoolean("avatar_transmit_success", false).apply();
        }
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}

/*
 * Keeps the user's avatar state in the "avatar" preferences and acts on it: the saved image path
 * under "avatar_img_dir" and an upload flag under "avatar_transmit_success". resetAvatar clears
 * the path, marks the upload as done and deletes avatar.jpeg under mashangmai/user on external
 * storage. uploadAvatarIfNeeded starts an AvatarUploadTask only when the flag is false and the
 * stored path names an existing file. loadAvatar shows the locally saved bitmap first and only
 * falls back to fetching the URL through the shared Volley ImageLoader.
 */
package com.qihoo360.commodity_barcode.oauthlogin;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader;
import com.qihoo360.commodity_barcode.R;
import com.qihoo360.commodity_barcode.decode.FileUtil;
import com.qihoo360.commodity_barcode.decode.ImageUtils;
import com.qihoo360.commodity_barcode.decode.Logger;
import com.qihoo360.commodity_barcode.decode.StorageUtils;
import com.qihoo360.commodity_barcode.manger.HttpManager;
import com.qihoo360.commodity_barcode.view.ImageViewLoadListener;

import java.io.File;

public final class AvatarHelper {

    /**
     * A null context does nothing. With the path emptied and the flag set to true, a later
     * uploadAvatarIfNeeded finds nothing to upload.
     */
    public static void resetAvatar(Context cxt) {
        if (cxt != null) {
            SharedPreferences imgSp = cxt.getSharedPreferences("avatar",
                    Context.MODE_PRIVATE);
            imgSp.edit().putString("avatar_img_dir", "").apply();
            SharedPreferences spt = cxt.getSharedPreferences("avatar",
                    Context.MODE_PRIVATE);
            spt.edit().putBoolean("avatar_transmit_success", true).apply();
            // The folder is created if absent before the check, and only avatar.jpeg is removed
            // from it.
            if (StorageUtils.isExternalStorageAvailable()) {
                File dr = new File(Environment.getExternalStorageDirectory(),
                        "mashangmai/user");
                if (!dr.exists()) {
                    dr.mkdirs();
                }
                File tmAvtr = new File(dr, "avatar.jpeg");
                if (tmAvtr.exists()) {
                    tmAvtr.delete();
                }
            }
        }
    }

    /**
     * 返回头像图片的保存路径
     */
    public static String getAvatarDir(Context context) {
        String path = "";
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences("avatar", Context.MODE_PRIVATE);
            path = sp.getString("avatar_img_dir", "");
        }
        return path;
    }

    /**
     * 头像是否已上传成功
     */
    private static boolean isTransmitSuccess(Context context) {
        boolean isTransmitSuccess = false;
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences("avatar", Context.MODE_PRIVATE);
            isTransmitSuccess = sp.getBoolean("avatar_transmit_success", false);
        }
        return isTransmitSuccess;
    }

    public static void uploadAvatarIfNeeded(Context context) {
        Logger.info("isTransmitAvatarSuccess------" + isTransmitSuccess(context));
        // Both conditions must hold: the flag is false and a file exists at the stored path.
        if (!isTransmitSuccess(context) && FileUtil.exists(getAvatarDir(context))) {
            new AvatarUploadTask(getAvatarDir(context), new AvatarUploadCallback()).execute(new String[]{
                    "upload avatar"
            });
        }
    }

    public static void loadAvatar(Context context, String url, ImageView imageView) {
        String key = getAvatarDir(context);
        Bitmap bitmap = null;
        try {
            // Any load failure, for example from an empty stored path, is ignored; bitmap stays
            // null and the URL branch is tried.
            bitmap = ImageUtils.loadBitmap(key);
        } catch (Exception e) {
        }
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else if (!TextUtils.isEmpty(url)) {
            ImageLoader imageLoader = HttpManager.getInstance().getImageLoader();
            if (imageLoader != null) {
                // Width and height of 0 ask Volley for the image without a size limit;
                // default_portrait is passed to the listener along with FIT_XY.
                imageLoader.get(url,
                        new ImageViewLoadListener(imageView, ImageView.ScaleType.FIT_XY, true,
                                R.drawable.default_portrait), 0, 0);
            }
        }
    }
}

/*
 * Writes a bitmap as a full-quality JPEG to one fixed file in a folder on external storage,
 * creating the folder if needed, and returns the file's canonical path. It returns an empty string
 * when storage is unavailable, the bitmap is null or any step throws. Each call deletes the
 * previous file first, so only the latest avatar stays on disk.
 */
package com.qihoo360.commodity_barcode.oauthlogin;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Environment;

import com.qihoo360.commodity_barcode.decode.Logger;
import com.qihoo360.commodity_barcode.decode.StorageUtils;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 头像本地存储
 */

@SuppressLint("SimpleDateFormat")
public final class AvatarFileSaver {

    public static String saveAvatarBitmap(Bitmap bitmap) {
        // An empty path is the failure signal; CropConfirmListener checks it with
        // TextUtils.isEmpty.
        String path = "";
        if (StorageUtils.isExternalStorageAvailable()) {
            File root = new File(Environment.getExternalStorageDirectory(),
                    "mashangmai/user");
            if (!root.exists()) {
                root.mkdirs();
            }
            File jpegFile = new File(root, "avatar.jpeg");
            if (jpegFile.exists()) {
                // The old file is removed before writing, so a null bitmap or a failed write
                // leaves an empty new file rather than the previous image.
                jpegFile.delete();
            }
            FileOutputStream fos = null;
            try {
                jpegFile.createNewFile();
                fos = new FileOutputStream(jpegFile);
                if (bitmap == null) {
                    Logger.info("error!!! saveBitmap null");
                } else {
                    // Quality 100 is the top JPEG setting. The stream is flushed and closed before
                    // the path is read, so the returned file is complete.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.flush();
                    fos.close();
                    path = jpegFile.getCanonicalPath();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // closed here too for a null bitmap or a failed write; a second close does nothing
                try {
                    if (fos != null) fos.close();
                } catch (Exception e) {
                }
            }
        }
        return path;
    }
}

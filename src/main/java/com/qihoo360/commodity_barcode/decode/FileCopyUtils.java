package com.qihoo360.commodity_barcode.decode;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

/**
 * 调试用：debug 版本把扫描和拍摄的图片另存一份到外部存储 mashangmai/debug/ 下，便于查看。
 */
public final class FileCopyUtils {

    private FileCopyUtils() {
    }

    /**
     * Copies each given image into the debug folder (debug builds only).
     */
    public static void copy(String... paths) {
        if (paths == null) {
            return;
        }
        for (String path : paths) {
            copyFile(path);
        }
    }

    public static void copyFile(String path) {
        if (!Logger.isDebug() || TextUtils.isEmpty(path) || !StorageUtils.isExternalStorageAvailable()) {
            return;
        }
        File src = new File(path.replace("file://", ""));
        File dir = new File(Environment.getExternalStorageDirectory(), "mashangmai/debug");
        FileUtil.copyFile(src.getAbsolutePath(), new File(dir, src.getName()).getAbsolutePath());
    }
}

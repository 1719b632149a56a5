/*
 * File helpers: recursive delete, existence and non-empty checks, and a copy that creates the
 * target folder. None of them throw; copyFile reports failure as false and logs the exception.
 */
package com.qihoo360.commodity_barcode.decode;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public final class FileUtil {

    private FileUtil() {
    }

    /**
     * Deletes the file, or the folder with everything in it.
     */
    public static void deleteFile(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        // Children go first because File.delete fails on a non-empty folder; a null listing skips
        // straight to the attempt on the folder itself.
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFile(child);
                }
            }
        }
        file.delete();
    }

    /**
     * True for an existing, non-empty file.
     */
    public static boolean checkFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        // A zero-length file counts as missing, so copyFile refuses an empty source.
        return file.exists() && file.isFile() && file.length() > 0;
    }

    public static boolean exists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    /**
     * Copies oldPath to newPath, making newPath's folder if needed; false when it fails.
     */
    public static boolean copyFile(String oldPath, String newPath) {
        // For example a missing or empty source, or an empty target path, returns false before any
        // stream is opened.
        if (!checkFile(oldPath) || TextUtils.isEmpty(newPath)) {
            return false;
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            File target = new File(newPath);
            File parent = target.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            in = new FileInputStream(oldPath);
            out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            // Both streams are closed in finally whether the copy succeeded or not; an error while
            // closing is only logged and leaves the returned value as it was.
            out.flush();
            return true;
        } catch (Exception e) {
            Logger.error(e);
            return false;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (Exception e) {
                Logger.error(e);
            }
        }
    }
}

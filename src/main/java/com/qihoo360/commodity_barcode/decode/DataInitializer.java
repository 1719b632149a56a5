/*
 * Copies the asset tree under public into files/public on the device, recursing through folders,
 * then sets MyApplication.upgrading. Files that already exist are overwritten. initialize has to
 * finish before anything reads pages from files/public. IO errors other than a missing asset
 * propagate to the caller.
 */
package com.qihoo360.commodity_barcode.decode;

import android.content.Context;
import android.content.res.AssetManager;

import com.qihoo360.commodity_barcode.application.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 首次安装或升级后：把 assets/public 下自带的页面复制到 files/public（页面根目录 files/public/html）。
 */
public final class DataInitializer {

    private DataInitializer() {
    }

    public static void initialize(Context context) throws IOException {
        copyAssets(context.getAssets(), "public", new File(context.getFilesDir(), "public"));
        // the web views drop their cache once, for the new pages
        MyApplication.upgrading.set(true);
    }

    private static void copyAssets(AssetManager assets, String path, File target) throws IOException {
        String[] children = assets.list(path);
        // AssetManager.list gives the names inside a folder and an empty array for a file, so a
        // non-empty listing means recurse and anything else is opened as a file.
        if (children != null && children.length > 0) {
            target.mkdirs();
            for (String child : children) {
                copyAssets(assets, path + "/" + child, new File(target, child));
            }
            return;
        }
        InputStream in;
        try {
            in = assets.open(path);
        } catch (IOException e) {
            // an empty folder, or no bundled pages at all
            return;
        }
        // Needed when the top-level path is itself a file, because then no folder step has created
        // target's parent yet.
        target.getParentFile().mkdirs();
        copyStream(in, new FileOutputStream(target));
    }

    /** Copies in to out, then closes both. */
    public static void copyStream(InputStream in, java.io.OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        // Copies in 8 KB chunks until read signals end of stream.
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        out.close();
        in.close();
    }
}

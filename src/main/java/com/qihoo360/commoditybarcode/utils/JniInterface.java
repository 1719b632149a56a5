/*
 * Loads the barcode native library and exposes its decoding routines. The library is copied from
 * the app's assets into files/libs, either on the caller's thread or on a LibraryCopyThread, and
 * is then loaded by its absolute path with System.load. Two static flags record a finished copy
 * and a successful load, so neither step is repeated once it has succeeded. The native methods,
 * reached through scanBarcode and bitmapToNv21, work only after loadLibrary has returned true.
 */
package com.qihoo360.commoditybarcode.utils;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Rect;

import com.qihoo360.commodity_barcode.application.MyApplication;
import com.qihoo360.commodity_barcode.decode.Logger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class JniInterface {
    private static int minSize = 1000;
    private static int maxSize = 1500;
    
    /**
     * The flags are volatile so that a success written on the copy thread is seen by a thread
     * calling loadLibrary.
     */
    private static volatile boolean assetCopied = false;
    private static volatile boolean libLoaded = false;
    public static String libraryName = "barcode_jni";
    
    /**
     * 从Assets复制库文件到安装目录
     * 
     * @param libName
     */
    public static void copyLibraryFromAssets(String libName) {
        if (!assetCopied) {
            try {
                AssetManager assets = MyApplication.getInstance()
                        .getResources().getAssets();
                File filesDir = new File(MyApplication.getInstance().getFilesDir(),
                        "libs");
                
                if (!filesDir.exists())
                    filesDir.mkdir();
                
                File tempFile = new File(filesDir, libName);
                
                // Any earlier copy is removed, so the library is rewritten from the assets each
                // time.
                if (tempFile.exists()) {
                    tempFile.delete();
                }
                
                InputStream is = assets.open(libName);
                
                FileOutputStream os = new FileOutputStream(tempFile);
                
                BufferedInputStream bis = new BufferedInputStream(is);
                BufferedOutputStream bos = new BufferedOutputStream(os);
                
                byte[] buffer = new byte[4096];
                int read;
                while ((read = bis.read(buffer)) != -1) {
                    bos.write(buffer, 0, read);
                }
                
                bis.close();
                bos.close();
                // Set only after the whole file has been written and both streams closed.
                assetCopied = true;
            } catch (Exception e) {
                // A partial copy is deleted, so that no caller loads it and a later call copies again.
                Logger.error(e);
                new File(new File(MyApplication.getInstance().getFilesDir(), "libs"), libName).delete();
            }
        }
    }
    
    /**
     * 启动拷贝so的线程
     * 
     * @param libName
     */
    public static void startCopyLibrary(String libName) {
        LibraryCopyThread copyThread = new LibraryCopyThread(libName);
        copyThread.start();
    }
    
    public static boolean loadLibrary(String libName) {
        
        if (libLoaded) {
            return true;
        }
        
        File libFile;
        try {
            File filesDir = new File(MyApplication.getInstance().getFilesDir(),
                    "libs");
            
            libFile = new File(filesDir, libName);
        } catch (Exception e) {
            return false;
        }
            
        // A file left by an earlier run is loaded as it is. The copy runs here, on the caller's
        // thread, only when this process has not copied the library and no file exists.
        if (!(assetCopied) && (!libFile.exists())) {
            copyLibraryFromAssets(libName);
        }
            
        // Any Throwable, such as a link error from a missing or broken file, returns false and
        // leaves libLoaded false, so a later call tries again.
        try {
            System.load(libFile.getCanonicalPath());
            libLoaded = true;
        } catch (Throwable e) {
            return false;
        }
            
        return true;
    }
    
    public static String scanBarcode(byte[] frame, int imageWidth,
            int imageHeight, Rect rect) {
        // The rect becomes an origin plus a size, so a rect from (100, 200) to (500, 600) gives
        // left 100, top 200, width 400 and height 400. The full frame length and a threshold of 1
        // are passed along with it.
        return JniInterface.GetRectByZBar(frame, frame.length, imageWidth,
                imageHeight, 1, rect.left, rect.top, rect.right - rect.left,
                rect.bottom - rect.top);
    }
    
    public static native String QCodeDetect(byte[] grayData, int image_width,
            int image_height, int search_rect_left, int search_rect_top,
            int search_rect_width, int search_rect_height);

    private static native String GetRectByZBar(byte[] grayData, int data_length, int image_width, int image_height,
            int lowThrs, int search_rect_left, int search_rect_top, int search_rect_width,
            int search_rect_height);
    
    private static native int GetNV21(Bitmap grayData, byte[] dstData);
    
    public static byte[] bitmapToNv21(Bitmap bitmap) {
        // NV21 takes a full Y plane of width times height bytes plus interleaved V and U at half
        // width and half height. For a 640 by 480 bitmap that is 307200 plus 153600, or 460800
        // bytes.
        byte[] yuv = new byte[bitmap.getWidth() * bitmap.getHeight() * 3 / 2];
        JniInterface.GetNV21(bitmap, yuv);
        return yuv;
    }
}

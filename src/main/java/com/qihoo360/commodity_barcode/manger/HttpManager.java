/*
 * Lazily builds and shares one Volley request queue and one image loader, both tied to the
 * application context. getInstance returns a single process-wide manager, and getRequestQueue
 * creates the queue on first use. Both image-loader getters and both addToRequestQueue overloads
 * go through that queue. Whichever image-loader getter runs first creates the loader and fixes its
 * cache choice, and later calls to either getter return that same loader. getCachePath gives the
 * directory the disk cache writes to.
 */
package com.qihoo360.commodity_barcode.manger;

import android.os.Environment;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.qihoo360.commodity_barcode.application.MyApplication;
import com.qihoo360.commodity_barcode.cache.DiskMemoryBitmapCache;
import com.qihoo360.commodity_barcode.cache.MemoryBitmapCache;

import java.io.File;

public class HttpManager {
    /**
     * 默认请求标签
     */
    private final String TAG = HttpManager.class.getSimpleName();

    /**
     * Volley请求队列对象
     */
    private RequestQueue mRequestQueue = null;

    /**
     * 网络图片加载
     */
    private ImageLoader mImageLoader = null;

    private static HttpManager httpmanager = null;

    private String volley = "volley";

    /**
     * Creates the manager on the first call; every later call returns that same object.
     */
    public static HttpManager getInstance(){
        if (null==httpmanager){
            httpmanager = new HttpManager();
        }
        return httpmanager;
    }

    private RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(MyApplication.getInstance());
        }
        return mRequestQueue;
    }

    /**
     * On the first call it picks a cache: disk plus memory when external storage is mounted and
     * getAvailableSpaceMb returns 10 or more, otherwise memory only. For example, with storage
     * mounted but a reading of 8, the memory-only cache is chosen and kept for the life of this
     * manager.
     */
    public  ImageLoader getImageLoader() {
        RequestQueue mRequestQueue = getRequestQueue();
        if (mImageLoader == null && mRequestQueue != null) {
            // 有SD卡且剩余空间足够时使用磁盘缓存
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && DiskMemoryBitmapCache.getAvailableSpaceMb() >= 10) {
                // The directory is created before DiskMemoryBitmapCache is built on the same path.
                File diskCacheDir = new File(getCachePath(volley));
                if (!diskCacheDir.exists()) {
                    diskCacheDir.mkdirs();
                }
                mImageLoader = new ImageLoader(mRequestQueue, new DiskMemoryBitmapCache(new File(getCachePath(volley))));
            } else {
                mImageLoader = new ImageLoader(mRequestQueue, new MemoryBitmapCache());
            }
        }
        return mImageLoader;
    }

    /**
     * 不进行磁盘缓存
     */
    public ImageLoader getImageLoaderWithoutSd() {
        RequestQueue mRequestQueue = getRequestQueue();
        if (mImageLoader == null && mRequestQueue != null) {
            mImageLoader = new ImageLoader(mRequestQueue, new MemoryBitmapCache());
        }
        return mImageLoader;
    }

    /**
     * 向请求队列中增加请求任务
     */
    public <T> void addToRequestQueue(Request<T> req, String tag) {
        final RequestQueue mRequestQueue;
        // set the default tag if tag is empty
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        mRequestQueue = getRequestQueue();
        if (mRequestQueue != null) {
            mRequestQueue.add(req);
        }
    }

    /**
     * 向请求队列中增加请求任务，使用默认标签
     */
    public <T> void addToRequestQueue(Request<T> req) {
        final RequestQueue mRequestQueue;
        req.setTag(TAG);
        mRequestQueue = getRequestQueue();
        if (mRequestQueue != null) {
            mRequestQueue.add(req);
        }
    }


    /**
     * Uses the external storage root first, then the app's files directory, then a fixed internal
     * path. For example, getCachePath("volley") with a root of /sdcard gives
     * /sdcard/Android/data/<app package>/files/volley.
     */
    public String getCachePath(String dirName) {
        File sdRoot = Environment.getExternalStorageDirectory();
        if (sdRoot != null) {
            return sdRoot + "/Android/data/com.qihoo360.commodity_barcode/files/" + dirName;
        } else {
            File dataDir = MyApplication.getInstance().getFilesDir();
            if (dataDir == null) {
                return "/data/data/com.qihoo360.commodity_barcode/files/" + dirName;
            } else {
                return dataDir.getAbsolutePath() + "/" + dirName;
            }
        }
    }
}

/*
 * Manages marker files in the app's files directory that signal whether the account service is in
 * use or stopped, and builds paths to the same markers inside another app's data directory for a
 * resolved service. Local markers are created only when absent and hold this package's name;
 * deletes remove them directly. getPath supplies the files directory, or INVALID_PATH when it
 * cannot be read.
 */
package com.qihoo360.accounts.base.utils;

import android.content.Context;
import android.content.pm.ResolveInfo;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 根据标识文件，判断服务是否可用。
 * 
 * @see #TAG
 *
 */
public class ServiceFileUtils {
    
    private static final String TAG = "ACCOUNT.ServiceFlagUtils";
    private static final String INVALID_PATH = "/invalid_file_path";

    private static String sDataDir;
    private static String sFilesDir;

    /**
     * An existing file is left untouched, so its content is kept; write errors are swallowed and
     * may leave a partial file.
     */
    private static final void initFlagFile(Context context, String flagFileName) {
        String flagPath = getPath(context) + "/" + flagFileName;
        File file = new File(flagPath);
        if (!file.exists()) {
            
            FileOutputStream fos = null;
            try {
                fos = context.openFileOutput(flagFileName, Context.MODE_WORLD_READABLE);
                fos.write(context.getApplicationInfo().packageName.getBytes());
            } catch (Throwable e) {
            }
            
            // Closing sits outside the write's try so the stream is released even when the write
            // throws.
            if (fos != null) {
                try {
                    fos.close();
                } catch (Throwable e) {}
            }
        }
    }
    
    private static final File getFlagFile(Context context, ResolveInfo service, String flagFileName) {
        // Both dirs are looked up once and cached for later calls; a files dir that could not be
        // resolved is looked up again.
        if (sDataDir == null) {
            sDataDir = context.getApplicationInfo().dataDir;
        }
        if (sFilesDir == null || sFilesDir.equals(INVALID_PATH)) {
            sFilesDir = getPath(context);
            if (sFilesDir.equals(INVALID_PATH)) {
                // Callers of getInuseFlagFile and getStopFlagFile with a service must handle this
                // null.
                return null;
            }
        }
        // Swaps the local data-dir prefix for the service's, e.g. "/data/data/a.b/files" with data
        // dir "/data/data/a.b" and service dir "/data/data/c.d" gives "/data/data/c.d/files/" plus
        // the name.
        final String flagPath = sFilesDir.replace(sDataDir, service.serviceInfo.applicationInfo.dataDir) + "/" + flagFileName;
        return new File(flagPath);
    }

    public static final void initInuseFlagFile(Context context) {
        initFlagFile(context, "qihoo360_accounts_inuse.ini");
    }

    public static final void initStopFlagFile(Context context) {
        initFlagFile(context, "qihoo360_accounts_stop.ini");
    }

    public static final void deleteInuseFlagFile(Context context) {
        File file = new File(getPath(context) + "/qihoo360_accounts_inuse.ini");
        file.delete();
    }
    
    public static final void deleteStopFlagFile(Context context) {
        File file = new File(getPath(context) + "/qihoo360_accounts_stop.ini");
        file.delete();
    }
    
    public static final void deleteAccountsFile(Context context) {
        File file = new File(getPath(context) + "/qihoo360_accounts_db.dat");
        file.delete();
    }

    public static final File getInuseFlagFile(Context context, ResolveInfo service) {
        return getFlagFile(context, service, "qihoo360_accounts_inuse.ini");
    }

    public static final File getStopFlagFile(Context context, ResolveInfo service) {
        return getFlagFile(context, service, "qihoo360_accounts_stop.ini");
    }

    /**
     * Unlike the service variant, this always resolves the local path and never returns null.
     */
    public static final File getStopFlagFile(Context context) {
        return new File(getPath(context) + "/qihoo360_accounts_stop.ini");
    }
    
    /**
     * Never throws; a failing getFilesDir yields INVALID_PATH instead.
     */
    public static final String getPath(Context context) {
        String path = INVALID_PATH;
        try {
            // 此处可能会抛出异常
            path = context.getFilesDir().getPath();
        } catch (Throwable e) {}
        
        return path;
    }

}

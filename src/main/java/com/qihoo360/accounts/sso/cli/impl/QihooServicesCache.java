/*
 * Builds a description for each installed account service found for the START_SERVICE action, or
 * rejects it. The service's metadata version must parse as "<major>-<minor>", with major above
 * zero and minor equal to one. A package whose stop flag file exists is skipped. An accepted
 * service gets a description with its package name, version, first install time, APK modification
 * time and in-use flag file time. Each time stays at zero when it cannot be read.
 */
package com.qihoo360.accounts.sso.cli.impl;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.text.TextUtils;

import com.qihoo360.accounts.base.utils.BinderUtils;
import com.qihoo360.accounts.base.utils.ServiceFileUtils;

import java.io.File;

public class QihooServicesCache extends RegisteredServicesCache<QihooServiceDescription> {

    private static final String TAG = "ACCOUNT.QihooServicesCache";
    
    public QihooServicesCache(Context context) {
        super(context, "com.qihoo360.accounts.action.START_SERVICE");
    }

    @Override
    public QihooServiceDescription parseServiceAttributes(
            PackageManager pm, ResolveInfo rInfo, String packageName) {
        
        String version = null;
        try {
            version = rInfo.serviceInfo.metaData.getString("com.qihoo360.accounts.service.VERSION");
        } catch (Throwable t) {}
        
        if (TextUtils.isEmpty(version)) {
            return null;
        }
        
        // version is expected as "<major>-<minor>"
        String[] vs = version.split("-");
        if (vs == null || vs.length != 2) {
            return null;
        }
        
        int major = 0;
        int minor = 0;
        try {
            major = Integer.valueOf(vs[0]);
            minor = Integer.valueOf(vs[1]);
        } catch (Throwable e) {
            return null;
        }
        
        // Both parts come from splitting on '-', so neither holds a minus sign and minor is at
        // least zero; with these tests only minor 1 passes. For example, "2-1" is kept, while
        // "2-0", "2-2" and "0-1" return null.
        if (major == 0 || minor ==0 || major <= 0 || minor > 1) {
            return null;
        }
        
        PackageInfo packageInfo = null;
        long installTime = 0;
        try {
            packageInfo = BinderUtils.getPackageInfo(pm, packageName, 0);
            // firstInstallTime is read by reflection, and only on API 10 and later.
            if (Build.VERSION.SDK_INT >= 10) {
                installTime = getPackageInfoFirstInstallTime(packageInfo);
            }
        } catch (PackageManager.NameNotFoundException e) {
        } catch (Throwable t) {}
        
        // The stop and in-use flag files are looked up only when the package info could be
        // fetched.
        if (packageInfo != null) {
            File stopFlagFile = ServiceFileUtils.getStopFlagFile(mContext, rInfo);
            if (stopFlagFile != null && stopFlagFile.exists()) {
                return null;
            }
        }
        
        long inuseFlagTime = 0, signTime = 0;
        
        if (packageInfo != null) {
            try {
                inuseFlagTime = ServiceFileUtils.getInuseFlagFile(mContext, rInfo).lastModified();
            } catch (Throwable t) {}
            
            try {
                // The APK's last-modified time; File.lastModified gives zero if the file is
                // missing.
                signTime = new File(rInfo.serviceInfo.applicationInfo.sourceDir).lastModified();
            } catch (Throwable t) {}
        }
        
        return new QihooServiceDescription(
                packageName, 
                major, minor, 
                installTime, signTime, inuseFlagTime);
    }
    
    /**
     * Reflection returns the field's boxed value. Anything other than a Long, or any failed
     * lookup, leaves the result at zero.
     */
    private static final long getPackageInfoFirstInstallTime(PackageInfo info) {
        long installTime = 0;
        if (info != null) {
            try {
                Object firetime =  info.getClass().getField("firstInstallTime").get(info);
                if (firetime instanceof Long) {
                    installTime = (Long) firetime;
                }
            } catch (Exception e) {}
        }
        return installTime;
    }
}

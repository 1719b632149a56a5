/*
 * Runs one-shot account operations against the account service. Each public call builds a LocalAm,
 * which creates a QihooAccountManager that reports connection events back to it on a shared
 * background looper. The calling thread blocks in waitReady until any of the three callbacks sets
 * the done flag. It then performs the operation only if the connection succeeded, and closes the
 * manager in a finally block. Results are null or false when the service reported an error or a
 * disconnection instead of a connection.
 */
package com.qihoo360.accounts.sso.cli;

import android.content.Context;
import android.os.HandlerThread;
import android.os.Looper;

import com.qihoo360.accounts.QihooAccount;

public class QihooAmAPI {
    
    private static final String TAG = "ACCOUNT.QihooAmAPI";
    
    /**
     * Milliseconds per wait slice in waitReady. The loop waits again until a callback arrives, so
     * this spaces out rechecks of the flag rather than capping the total wait.
     */
    static int mWaitTime = 30 * 1000; 
    
    public static final void setWaitTime(int millis) {
        mWaitTime = millis;
    }
    
    /**
     * The service's callbacks come on this thread of their own: a caller that waits for them on
     * the main thread would block the main looper that they would otherwise need.
     */
    private static HandlerThread sCallbackThread;
    
    /**
     * Lazily starts the thread once and gives every LocalAm the same looper; synchronized so that
     * concurrent first callers cannot start two threads.
     */
    static synchronized Looper callbackLooper() {
        if (sCallbackThread == null) {
            sCallbackThread = new HandlerThread(TAG);
            sCallbackThread.start();
        }
        return sCallbackThread.getLooper();
    }
    
    public static final QihooAccount[] getAccounts(Context context, String salt, String sign, String pubKey) {
        
        QihooAccount[] accounts = null;
        
        LocalAm am = new LocalAm(context, salt, sign, pubKey);
        
        try {
            am.waitReady();
            if (am.isSuccess()) {
                accounts = am.getAm().getAccounts();
            }
        } finally {
            // Runs even if the operation throws, so the connection made by the LocalAm constructor
            // is released.
            am.getAm().close();
        }

        return accounts;
    }
    
    public static final boolean removeAccount(Context context, String salt, String sign, String pubKey, QihooAccount account) {
        
        boolean ret = false;
        
        LocalAm am = new LocalAm(context, salt, sign, pubKey);
        
        try {
            am.waitReady();
            if (am.isSuccess()) {
                am.getAm().removeAccount(account);
                // True reports only that the call was made, without throwing, over a connected
                // service.
                ret = true;
            }
        } finally {
            am.getAm().close();
        }
        
        return ret;
    }
    
    
    public static final boolean attachAccount(Context context, String salt, String sign, String pubKey, QihooAccount account) {
        
        boolean ret = false;
        
        LocalAm am = new LocalAm(context, salt, sign, pubKey);
        
        try {
            am.waitReady();
            if (am.isSuccess()) {
                am.getAm().attachAccount(account);
                ret = true;
            }
        } finally {
            am.getAm().close();
        }
        
        return ret;
    }
    
    public static final boolean detachAccount(Context context, String salt, String sign, String pubKey, QihooAccount account) {
        
        boolean ret = false;
        
        LocalAm am = new LocalAm(context, salt, sign, pubKey);
        
        try {
            am.waitReady();
            
            if (am.isSuccess()) {
                am.getAm().detachAccount(account);
                ret = true;
            }
        } finally {
            am.getAm().close();
        }
        
        return ret;
    }
    
    /**
     * Turns the asynchronous connection callbacks into a blocking handshake: mDone marks that some
     * result arrived, and mSuccess marks that the result was a connection.
     */
    static class LocalAm implements IQihooAmListener {
        
        private final QihooAccountManager mAm;
        private boolean mDone = false;
        private boolean mSuccess = false;
        
        LocalAm(Context context, String salt, String sign, String pubKey) {
            mAm = new QihooAccountManager(context, this, callbackLooper(), salt, sign, pubKey);
        }
        
        /**
         * Must be called from a thread other than the callback looper's thread, or the callbacks
         * that end the loop could never run. Each wake is rechecked against mDone, so a spurious
         * or timed wake goes back to waiting.
         */
        void waitReady() {
            synchronized (this) {
                while (!mDone) {
                    try {
                        wait(mWaitTime);
                    } catch (InterruptedException e) {
                    }
                }
            }
        }
        
        boolean isSuccess() {
            return mSuccess;
        }
        
        QihooAccountManager getAm() {
            return mAm;
        }
        
        @Override
        public void onServiceError(int error) {
            mDone = true;
            synchronized (this) {
                notifyAll();
            }
        }
        
        @Override
        public void onServiceDisconnected() {
            mDone = true;
            synchronized (this) {
                notifyAll();
            }
        }
        
        @Override
        public void onServiceConnected() {
            mDone = true;
            // Set before notifyAll, so the woken waiter sees success when it reads isSuccess.
            mSuccess = true;
            synchronized (this) {
                notifyAll();
            }
        }
    }
}

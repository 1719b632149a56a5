/*
 * Keeps one long-lived connection to the account service per process and never blocks waiting for
 * it. The singleton holds a LocalAm whose callbacks arrive on the main looper and only flip
 * volatile flags. Each operation runs only if the flags already show a connection; otherwise it
 * returns null or false at once. After each operation, a connection that is missing or has ended
 * without success is closed and rebuilt from the stored arguments, so a later call can succeed. An
 * exception closes the connection instead.
 */
package com.qihoo360.accounts.sso.cli;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo360.accounts.QihooAccount;

public class QihooSsoAPI {
    
    private static final String TAG = "ACCOUNT.QihooSsoAPI";
    
    private static QihooSsoAPI instance = null;
    
    private Context mContext;
    private String mFrom;
    private String mSignKey;
    private String mCryptKey;
    private LocalAm mLocalAm = null;
    
    /**
     * Validates the arguments and keeps them, so that a reconnect can build a fresh LocalAm with
     * the same values.
     */
    private QihooSsoAPI(Context ctx, String from, String signKey, String cryptKey) {
        if (ctx == null || TextUtils.isEmpty(from) 
                || TextUtils.isEmpty(signKey) 
                || TextUtils.isEmpty(cryptKey)) {
            throw new IllegalArgumentException("Invalid parameters!");
        }
        
        this.mContext = ctx;
        this.mFrom = from;
        this.mSignKey = signKey;
        this.mCryptKey = cryptKey;
        
        mLocalAm = createAm(ctx, from, signKey, cryptKey);
    }
    
    /**
     * The arguments are used only on the first call; later calls return the existing instance
     * whatever they pass.
     */
    public static QihooSsoAPI getInstance(Context ctx, String from, String signKey, String cryptKey) {
        if (instance == null) {
            instance = new QihooSsoAPI(ctx, from, signKey, cryptKey);
        }
        return instance;
    }
    
    /**
     * Returns null if construction throws. Callers treat a null LocalAm as disconnected, so the
     * next operation tries again.
     */
    private final LocalAm createAm(Context ctx, String from, String signKey, String cryptKey) {
        LocalAm am = null;
        try {
            am = new LocalAm(this, ctx, from, signKey, cryptKey);
        } catch (Exception e) {}
        
        return am;
    }
    
    private final boolean isConnected() {
        return mLocalAm != null ? mLocalAm.isConnected() : false;
    }
    
    /**
     * True only for a dead connection: there is none at all, or a callback has arrived and it was
     * not a connection. A LocalAm still waiting for its first callback is not disconnected, so it
     * is left alone.
     */
    private final boolean disconnected() {
        return (mLocalAm == null || (mLocalAm.isDone() && !mLocalAm.isConnected()));
    }
    
    public final void close() {
        if (mLocalAm != null && mLocalAm.getAm() != null) {
            mLocalAm.getAm().close();
            // Marks the LocalAm done and not connected, so isConnected fails and disconnected
            // holds until the LocalAm is replaced.
            mLocalAm.disConnect();
        }
    }
    
    public final QihooAccount[] getAccounts() {
        QihooAccount[] accounts = null;
        try {
            // If the connect callback has not arrived yet, this returns null rather than waiting
            // for it.
            accounts = isConnected() ? mLocalAm.getAm().getAccounts() : null;
            if (disconnected()) {
                close();
                // Rebuilds so that a later call can connect; this call still returns what it got.
                this.mLocalAm = createAm(this.mContext, this.mFrom, this.mSignKey, this.mCryptKey);
            }
        } catch (Exception e) {
            // Leaves mLocalAm closed and marked disconnected, so the next call's disconnected
            // check rebuilds it.
            close();
            accounts = null;
        }
        return accounts;
    }
    
    public final boolean removeAccount(QihooAccount account) {
        boolean ret = false;
        try {
            if (isConnected()) {
                mLocalAm.getAm().removeAccount(account);
                ret = true;
            }
            if (disconnected()) {
                close();
                this.mLocalAm = createAm(this.mContext, this.mFrom, this.mSignKey, this.mCryptKey);
            }
        } catch (Exception e) {
            close();
            ret = false;
        }
        return ret;
    }
    
    public final boolean attachAccount(QihooAccount account) {
        boolean ret = false;
        try {
            if (isConnected()) {
                mLocalAm.getAm().attachAccount(account);
                ret = true;
            }
            if (disconnected()) {
                close();
                this.mLocalAm = createAm(this.mContext, this.mFrom, this.mSignKey, this.mCryptKey);
            }
        } catch (Exception e) {
            close();
            ret = false;
        }
        return ret;
    }
    
    public final boolean detachAccount(QihooAccount account) {
        boolean ret = false;
        try {
            if (isConnected()) {
                mLocalAm.getAm().detachAccount(account);
                ret = true;
            }
            if (disconnected()) {
                close();
                this.mLocalAm = createAm(this.mContext, this.mFrom, this.mSignKey, this.mCryptKey);
            }
        } catch (Exception e) {
            close();
            ret = false;
        }
        return ret;
    }
    
    class LocalAm implements IQihooAmListener {
        
        final QihooSsoAPI mApi;
        private final QihooAccountManager mAm;
        /**
         * Volatile because callbacks on the main thread write these flags and whichever thread
         * calls the API reads them.
         */
        private volatile boolean mDone = false;
        private volatile boolean mSuccess = false;
        
        LocalAm(QihooSsoAPI api, Context context, String salt, String sign, String pubKey) {
            mApi = api;
            // Callbacks are posted to the main looper and only set flags, so no thread here waits
            // on them.
            mAm = new QihooAccountManager(context, this, context.getMainLooper(), salt, sign, pubKey);
        }

        public boolean isConnected() {
            return mSuccess;
        }
        
        public void disConnect() {
            mSuccess = false;
            mDone = true;
        }
        
        public boolean isDone() {
            return mDone;
        }

        QihooAccountManager getAm() {
            return mAm;
        }
        
        @Override
        public void onServiceError(int error) {
            mDone = true;
            mSuccess = false;
        }
        
        @Override
        public void onServiceDisconnected() {
            mDone = true;
            mSuccess = false;
        }
        
        @Override
        public void onServiceConnected() {
            mDone = true;
            mSuccess = true;
        }
    }

}

// Stand-in for the maker's account SDK (cannot be had): the accounts this device knows, kept in private prefs.
package com.qihoo360.accounts.sso.cli;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.qihoo360.accounts.QihooAccount;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class QihooAccountManager {

    private static final String PREFS = "qihoo360_accounts";
    private static final String KEY_ACCOUNTS = "accounts";

    private final SharedPreferences mPrefs;
    private final IQihooAmListener mListener;
    private final Handler mHandler;
    private boolean mClosed = false;

    /**
     * The connection to the device's account service is reported on the given looper, as a
     * service binding would be.
     */
    public QihooAccountManager(Context context, IQihooAmListener listener, Looper looper,
                               String from, String signKey, String cryptKey) {
        mPrefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        mListener = listener;
        mHandler = new Handler(looper);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null && !mClosed) {
                    mListener.onServiceConnected();
                }
            }
        });
    }

    public QihooAccount[] getAccounts() {
        List<QihooAccount> list = read();
        return list.toArray(new QihooAccount[list.size()]);
    }

    /** Adds the account to the device, replacing an entry with the same qid. */
    public void attachAccount(QihooAccount account) {
        List<QihooAccount> list = read();
        remove(list, account);
        list.add(0, account);
        write(list);
    }

    /** This app stops using the account: the stand-in device has no other app, so it is dropped. */
    public void detachAccount(QihooAccount account) {
        removeAccount(account);
    }

    public void removeAccount(QihooAccount account) {
        List<QihooAccount> list = read();
        remove(list, account);
        write(list);
    }

    public void close() {
        if (!mClosed) {
            mClosed = true;
            if (mListener != null) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mListener.onServiceDisconnected();
                    }
                });
            }
        }
    }

    private static void remove(List<QihooAccount> list, QihooAccount account) {
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).qid != null && list.get(i).qid.equals(account.qid)) {
                list.remove(i);
            }
        }
    }

    private List<QihooAccount> read() {
        List<QihooAccount> list = new ArrayList<QihooAccount>();
        try {
            JSONArray array = new JSONArray(mPrefs.getString(KEY_ACCOUNTS, "[]"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                list.add(new QihooAccount(o.optString("account"), o.optString("qid"),
                        o.optString("q"), o.optString("t")));
            }
        } catch (JSONException e) {
            // an unreadable store counts as empty
        }
        return list;
    }

    private void write(List<QihooAccount> list) {
        JSONArray array = new JSONArray();
        try {
            for (QihooAccount a : list) {
                array.put(new JSONObject().put("account", a.account).put("qid", a.qid)
                        .put("q", a.q).put("t", a.t));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        mPrefs.edit().putString(KEY_ACCOUNTS, array.toString()).apply();
    }
}

/*
 * Handles one reply to the registration-check request. It parses the reply into UpSmsRegResultInfo
 * and copies the token fields onto the shared UpSmsRegister. It then reports success or an error
 * to the listener, or schedules another poll. It reads and writes the register's package-private
 * state (mUserInfo, mListener, mHandler, mCheckResult, mCheckStartTime), so it depends on
 * UpSmsRegister's mCheckResult runnable creating it after SmsSendResultReceiver has set
 * mCheckStartTime.
 */
package com.qihoo360.accounts.api.auth;

import android.content.Context;

import com.qihoo360.accounts.api.auth.model.UserTokenInfo;
import com.qihoo360.accounts.api.auth.p.model.UpSmsRegResultInfo;
import com.qihoo360.accounts.api.http.IHttpPostHelper;
import com.qihoo360.accounts.api.http.p.AsyncStringPostRequestWrapper;

class CheckRegResultWrapper extends
        AsyncStringPostRequestWrapper {

    final UpSmsRegister register;

    /**
     * A server errno that leads to another poll instead of an error callback.
     */
    private static final int ERROR_CODE_KNOWN = 1020302;

    public CheckRegResultWrapper(UpSmsRegister register,
            Context context, IHttpPostHelper helper) {
        super(context, helper);

        this.register = register;
    }

    @Override
    protected void dataArrival(String result) {
        UpSmsRegResultInfo info = new UpSmsRegResultInfo();
        // A reply that can't be parsed, or that has no data object, is not reported as a failure.
        // It counts as one more attempt, so polling ends on it only once the timeout has passed.
        if (!info.from(result) || info.data == null) {
            tryCheckResult();
            return;
        }
        // mUserInfo is replaced on every reply that has data, even when registration failed, so
        // getUserInfo can return these fields after an error callback.
        register.mUserInfo = new UserTokenInfo();
        if (info.data != null) {
            register.mUserInfo.u = info.data.mobile;
            register.mUserInfo.qid = info.data.qid;
            register.mUserInfo.q = info.data.q;
            register.mUserInfo.t = info.data.t;
            register.mUserInfo.mSecPhoneNumber = info.data.mobile;
        }
        // Only the exact string "yes" counts as success; any other value, including null, falls
        // through to the errno checks.
        if ("yes".equals(info.data.isregsucc)) {
            if (register.mListener != null) {
                register.mListener
                        .onRegSuccess(register.mUserInfo);
            }
        } else if (ERROR_CODE_KNOWN == info.data.errno) {
            tryCheckResult();
        } else {
            int errno = info.data.errno;
            String errmsg = info.data.errmsg;
            String displayName = info.data.mobile;
            if (register.mListener != null) {
                register.mListener.onRegError(
                        10000, errno,
                        errmsg, displayName);
            }
        }
    }

    /**
     * A transport failure ends polling because nothing is reposted; the failure type is passed on
     * as the error code under category 10001.
     */
    @Override
    public void exceptionCaught(int type) {
        if (register.mListener != null) {
            register.mListener.onRegError(
                    10001, type, null, null);
        }
    }

    /**
     * Elapsed time is measured from the moment the SMS was sent. For example, a reply at 32000 ms
     * is below 35000 and schedules another run about 5000 ms later; a reply at 37000 ms gives
     * error 10002/20006 instead.
     */
    private void tryCheckResult() {
        long spendTime = System.currentTimeMillis()
                - register.mCheckStartTime;
        // keep polling every 5 s until 35 s have passed since the SMS was sent
        if (spendTime < UpSmsRegister.CHECK_RESULT_TIMEOUT) {
            register.mHandler.postDelayed(
                    register.mCheckResult, UpSmsRegister.CHECK_INTERNAL_TIME);
        } else if (register.mListener != null) {
            register.mListener.onRegError(
                    10002,
                    20006, null,
                    null);
        }
    }
}

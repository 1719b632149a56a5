/*
 * Registers an account by sending an SMS to a fixed number. register() builds a message holding
 * the password hash, a random code and the client's from value. SmsSendResultReceiver then starts
 * polling, and mCheckResult repeatedly runs CheckRegResultWrapper with a UserCenterCheckSmsReg
 * request for that random code. Polling stops on success, on a server error or on timeout. Callers
 * get results only through IUpSmsRegListener callbacks and getUserInfo. The fields are
 * package-private because the receiver and the wrapper change them; destroy() removes the receiver
 * and any pending poll.
 */
package com.qihoo360.accounts.api.auth;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.qihoo360.accounts.api.auth.i.IUpSmsRegListener;
import com.qihoo360.accounts.api.auth.model.UserTokenInfo;
import com.qihoo360.accounts.api.auth.p.ClientAuthKey;
import com.qihoo360.accounts.api.auth.p.UserCenterCheckSmsReg;
import com.qihoo360.accounts.api.util.DateCheckUtil;
import com.qihoo360.accounts.api.util.NetCheckUtil;
import com.qihoo360.accounts.base.utils.MD5Util;
import com.qihoo360.accounts.base.utils.MultiSimUtil;
import com.qihoo360.accounts.base.utils.MultiSimUtil.SimNo;

import java.security.SecureRandom;

public class UpSmsRegister extends BaseSmsRegister {
    private static final String TAG = "ACCOUNT.UpSmsRegister";

    private static final String UP_SMS_RECEIVER = "10600000000";

    /**
     * Delay before the first poll after sending, and between later polls.
     */
    static final int CHECK_INTERNAL_TIME = 5000/* ms */;
    /**
     * Compared against the time since sending in CheckRegResultWrapper.tryCheckResult.
     */
    static final int CHECK_RESULT_TIMEOUT = 35000/* ms */;

    final IUpSmsRegListener mListener;

    SmsSendResultReceiver mReceiver = null;
    UserCenterCheckSmsReg mCheckResultHttpHelper = null;
    String mRandCode = null;
    long mCheckStartTime = 0;

    /**
     * Each run starts a new asynchronous request. The helper is reused across polls for the same
     * random code and is rebuilt lazily after register() has cleared it.
     */
    final Runnable mCheckResult = new Runnable() {
        @Override
        public void run() {
            if (mCheckResultHttpHelper == null) {
                mCheckResultHttpHelper = new UserCenterCheckSmsReg(
                        mContext,
                        mAuthKey, mRandCode);
            }
            new CheckRegResultWrapper(UpSmsRegister.this,
                    mContext, mCheckResultHttpHelper).execute();
        }
    };

    private boolean mIsMultiSimCard = false;

    UserTokenInfo mUserInfo = null;

    public UpSmsRegister(Context context,
            ClientAuthKey authKey, IUpSmsRegListener listener) {
        super(context, authKey);

        mListener = listener;

        // MultiSimUtil is initialised before it is queried, and the multi-SIM answer is cached
        // once for isMultiSimCard.
        MultiSimUtil.init(context);
        mIsMultiSimCard = MultiSimUtil.isMultiSimCard(context);
    }

    /**
     * A null password throws here with its own message. An empty string passes this check and then
     * throws in the two-argument form.
     */
    public void register(String password) {
        if (password == null)
            throw new ParameterNotSetException(
                    "Parameter 'Password' not set before call register");
        register(password, null);
    }

    /**
     * Checks run in order: an empty password throws, then missing network and an expired
     * certificate each report category 10002 to the listener and return without sending anything.
     */
    public void register(String password, SimNo simno) {
        if (TextUtils.isEmpty(password)) {
            throw new ParameterNotSetException("password is empty");
        }

        if (!NetCheckUtil.isNetworkAvailable(mContext)) {
            if(mListener != null){
                mListener.onRegError(10002,
                        20100, null, null);
            }
            return;
        }

        // 通行证证书超过有效期
        if (!DateCheckUtil.isInCertifacateValidTime()) {
            if(mListener != null){
                mListener
                        .onRegError(
                                10002,
                                20012,
                                null, null);
            }
            return;
        }
        mPassword = password;
        String deviceID = "";
        // Any Throwable while reading the device ID is swallowed, so the random code is still
        // generated.
        try {
            TelephonyManager telephonyManager = (TelephonyManager) mContext
                    .getSystemService(Context.TELEPHONY_SERVICE);
            deviceID = telephonyManager.getDeviceId();
        } catch (Throwable e) {
        }

        // The random code is the MD5 of a secure random long in decimal, followed by the device
        // ID.
        mRandCode = MD5Util.getMD5code(Long.toString(new SecureRandom()
                .nextLong()) + deviceID);
        // the check helper asks about this code, so a new one is made for it
        mCheckResultHttpHelper = null;

        sendSMS(UP_SMS_RECEIVER, generateNormalSmsContent(mPassword, mRandCode),
                simno);
    }

    /**
     * May be called more than once: the receiver is unregistered only if it is still set, and
     * removing callbacks that aren't queued has no effect.
     */
    public void destroy() {
        if (mReceiver != null) {
            mContext.unregisterReceiver(mReceiver);
            mReceiver = null;
        }
        mHandler.removeCallbacks(mCheckResult);
        mUserInfo = null;
    }

    public boolean isMultiSimCard() {
        return mIsMultiSimCard;
    }

    public boolean isSimCardExist(SimNo simno) {
        return MultiSimUtil.isSimCardExist(mContext, simno);
    }

    public UserTokenInfo getUserInfo() {
        return mUserInfo;
    }

    /*-----------------------------------*/
    /*-----------------------------------*
     /*-----------------------------------*
     private interface
     /*-----------------------------------*
     /*-----------------------------------*/
    private String generateNormalSmsContent(String passwd, String randcode) {
        // Message layout: password MD5 (or "auto"), random code, the auth key's from value and
        // "no", joined by "##".
        StringBuffer sb = new StringBuffer();
        if (passwd == null || "".equals(passwd)) {
            sb.append("auto");
        } else {
            String pwdmd5 = MD5Util.getMD5code(passwd);
            sb.append(pwdmd5);
        }
        sb.append("##").append(randcode).append("##").append(mAuthKey.mFrom)
                .append("##").append("no");
        return sb.toString();
    }

    private void sendSMS(String number, String content, SimNo simno) {
        // At most one receiver is registered; a receiver still waiting from an earlier send is
        // reused.
        if (mReceiver == null) {
            mReceiver = new SmsSendResultReceiver(this);
            mContext.registerReceiver(mReceiver, mReceiver.getFilter());
        }
        Intent sentIntent = new Intent(
                SmsSendResultReceiver.ACTION_SEND_SMS);
        // Request code 0 and flags 0 mean Android hands back any existing matching PendingIntent
        // for this action, not a new one.
        PendingIntent mPI = PendingIntent.getBroadcast(
                mContext, 0, sentIntent, 0);
        if (simno == null) {
            // If the default SmsManager throws, no sent broadcast will arrive, so the receiver is
            // removed here and error 10002/20005 is reported.
            try {
                SmsManager sms = SmsManager.getDefault();
                sms.sendTextMessage(number, null, content, mPI, null);
            } catch (Exception e) {
                if (mReceiver != null) {
                    mContext.unregisterReceiver(mReceiver);
                    mReceiver = null;
                }
                if(mListener != null){
                    mListener.onRegError(
                            10002,
                            20005,
                            null, null);
                }
            }
        } else {
            // Sends through the chosen SIM via MultiSimUtil, with the same sent-status
            // PendingIntent.
            MultiSimUtil.sendSms(mContext, number, content, mPI, simno);
        }

    }
}

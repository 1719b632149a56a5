/*
 * Receives the sent-status broadcast that UpSmsRegister.sendSMS attaches to the outgoing SMS. On
 * success it starts the polling clock and schedules the first check; on any other result code it
 * reports a send error. It acts once per send: after the first broadcast it unregisters itself and
 * clears register.mReceiver.
 */
package com.qihoo360.accounts.api.auth;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

class SmsSendResultReceiver extends BroadcastReceiver {

    public static final String ACTION_SEND_SMS = "SENT_SMS_ACTION";

    final UpSmsRegister register;

    SmsSendResultReceiver(UpSmsRegister dispatcher) {
        register = dispatcher;
    }

    public IntentFilter getFilter() {
        return new IntentFilter(ACTION_SEND_SMS);
    }

    @Override
    public void onReceive(
            Context context,
            Intent intent) {
        // The result code is the one the SMS framework set when it fired the PendingIntent.
        switch (getResultCode()) {
            case Activity.RESULT_OK:
                // The clock starts here rather than in sendSMS, so the 35 s check timeout counts
                // from when the message actually left.
                register.mCheckStartTime = System
                        .currentTimeMillis();
                register.mHandler.postDelayed(
                        register.mCheckResult, UpSmsRegister.CHECK_INTERNAL_TIME);
                break;
            default:
                if(register.mListener != null){
                    register.mListener.onRegError(
                            10002,
                            20005, null, null);
                }
                break;
        }

        // Unregistering through the register's field and nulling it lets destroy() and the next
        // sendSMS see that no receiver is active, so neither unregisters it a second time.
        if (register.mReceiver != null) {
            context.unregisterReceiver(register.mReceiver);
            register.mReceiver = null;
        }
    }
}

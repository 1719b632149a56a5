/*
 * Registration callback for SsoUCActivity. A failure shows a register-failed toast. A success sets
 * RESULT_OK, posts the same LoginEvent that a login posts and finishes the activity.
 */
package com.qihoo360.commodity_barcode.quc.local;

import android.app.Activity;

import com.qihoo360.commodity_barcode.R;
import com.qihoo360.commodity_barcode.decode.ToastUtils;
import com.qihoo360.commodity_barcode.event.LoginEvent;
import com.qihoo360.commodity_barcode.manger.QEventBus;
import com.qihoo360.commodity_barcode.oauthlogin.LoginCallback;

final class SsoRegisterCallback implements LoginCallback {
	
	final SsoUCActivity activity;

	SsoRegisterCallback(SsoUCActivity ssoucactivity) {
		activity = ssoucactivity;
	}

	@Override
	public final void onFailure() {
		ToastUtils.showToast(activity, activity.getResources().getString(R.string.register_fail));
	}

	@Override
	public final void onSuccess() {
		// The result and the event are both set before finish, while the activity is still alive.
		activity.setResult(Activity.RESULT_OK);
		QEventBus.getEventBus().post(new LoginEvent());
		activity.finish();
	}
	
}

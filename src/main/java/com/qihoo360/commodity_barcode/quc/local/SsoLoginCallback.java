/*
 * Login callback for SsoUCActivity. A failure shows a login-failed toast and leaves the activity
 * open. A success sets RESULT_OK, posts a LoginEvent on the app event bus and finishes the
 * activity.
 */
package com.qihoo360.commodity_barcode.quc.local;

import android.app.Activity;

import com.qihoo360.commodity_barcode.R;
import com.qihoo360.commodity_barcode.decode.ToastUtils;
import com.qihoo360.commodity_barcode.event.LoginEvent;
import com.qihoo360.commodity_barcode.manger.QEventBus;
import com.qihoo360.commodity_barcode.oauthlogin.LoginCallback;

final class SsoLoginCallback implements LoginCallback {
	
	final SsoUCActivity activity;

	SsoLoginCallback(SsoUCActivity ssoucactivity) {
		activity = ssoucactivity;
	}

	@Override
	public final void onFailure() {
		// No result code is set here, and the activity keeps running.
		ToastUtils.showToast(activity, activity.getResources().getString(R.string.login_fail));
	}

	@Override
	public final void onSuccess() {		
		// RESULT_OK is set and LoginEvent is posted before finish(), while the activity is
		// still alive.
		activity.setResult(Activity.RESULT_OK);
		QEventBus.getEventBus().post(new LoginEvent());
		activity.finish();
	}
	
}

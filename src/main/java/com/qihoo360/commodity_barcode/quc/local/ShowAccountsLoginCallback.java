/*
 * Login callback for ShowAccountsActivity. On failure it shows a login-failed toast and keeps the
 * activity open; on success it sets the result to OK and closes the activity.
 */
package com.qihoo360.commodity_barcode.quc.local;

import android.app.Activity;

import com.qihoo360.commodity_barcode.R;
import com.qihoo360.commodity_barcode.decode.ToastUtils;
import com.qihoo360.commodity_barcode.oauthlogin.LoginCallback;

final class ShowAccountsLoginCallback implements LoginCallback {
	
	final ShowAccountsActivity activity;

	ShowAccountsLoginCallback(ShowAccountsActivity showaccountsactivity) {
		activity = showaccountsactivity;
	}

	@Override
	public final void onFailure() {
		// No result is set and finish is not called, so the activity stays on screen.
		ToastUtils.showToast(activity, activity.getResources().getString(R.string.login_fail));
	}

	@Override
	public final void onSuccess() {
		// RESULT_OK tells the caller the login succeeded.
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}
	
}

/*
 * Click handler that hands a view click to the activity's back handling, so an on-screen back
 * control behaves like the Back key.
 */
package com.qihoo360.commodity_barcode.oauthlogin;

import android.view.View;

final class BackClickListener implements android.view.View.OnClickListener {

	final PersonInfoActivity activity;

	BackClickListener(PersonInfoActivity personInfoActivity) {
		activity = personInfoActivity;
	}

	@Override
	public final void onClick(View view) {
		activity.onBackPressed();
	}
}

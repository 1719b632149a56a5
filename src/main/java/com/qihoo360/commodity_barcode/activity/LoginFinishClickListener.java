/*
 * Click listener whose only action is to finish the LoginActivity it holds.
 */
package com.qihoo360.commodity_barcode.activity;

import android.view.View;

final class LoginFinishClickListener implements View.OnClickListener {

    final LoginActivity activity;

    LoginFinishClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}

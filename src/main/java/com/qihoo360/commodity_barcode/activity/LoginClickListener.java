package com.qihoo360.commodity_barcode.activity;

import android.view.View;

/**
 * Starts registration from the login screen on click.
 */
final class LoginClickListener implements View.OnClickListener {

    final LoginActivity activity;

    LoginClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.startRegister();
    }
}

/*
 * Click handler that forwards every tap to showAccountLogin on the LoginActivity it was built
 * with, and does nothing else itself.
 */
package com.qihoo360.commodity_barcode.activity;

import android.view.View;

/**
 * Starts account login from the login screen on click.
 */
final class AccountLoginClickListener implements View.OnClickListener {

    final LoginActivity activity;

    AccountLoginClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.showAccountLogin();
    }
}

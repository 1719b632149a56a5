/*
 * Passes any click straight to LoginActivity.startRegister; the listener keeps no state beyond
 * that activity and reads nothing from the view.
 */
package com.qihoo360.commodity_barcode.activity;

import android.view.View;

/**
 * Starts registration from the login screen on click.
 */
final class RegisterClickListener implements View.OnClickListener {

    final LoginActivity activity;

    RegisterClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.startRegister();
    }
}

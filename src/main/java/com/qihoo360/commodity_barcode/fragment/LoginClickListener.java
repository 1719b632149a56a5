/*
 * Starts the login screen from the personal fragment's host activity when clicked. getActivity is
 * not checked, so the fragment must be attached at the time of the click.
 */
package com.qihoo360.commodity_barcode.fragment;

import android.content.Intent;
import android.view.View;

import com.qihoo360.commodity_barcode.activity.LoginActivity;

final class LoginClickListener implements View.OnClickListener {

    final PersonalFragment fragment;

    LoginClickListener(PersonalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View v) {
        Intent intent = new Intent(fragment.getActivity(), LoginActivity.class);
        fragment.getActivity().startActivity(intent);
    }
}

/*
 * Opens the person info screen when clicked, starting it through the fragment with no result
 * expected and using the fragment's activity as the intent's context.
 */
package com.qihoo360.commodity_barcode.fragment;

import android.content.Intent;
import android.view.View;

import com.qihoo360.commodity_barcode.oauthlogin.PersonInfoActivity;

final class PersonInfoClickListener implements View.OnClickListener {

    final PersonalFragment fragment;

    PersonInfoClickListener(PersonalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View v) {
        Intent intent = new Intent(fragment.getActivity(), PersonInfoActivity.class);
        fragment.startActivity(intent);
    }
}

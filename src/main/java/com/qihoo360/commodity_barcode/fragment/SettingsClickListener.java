/*
 * Opens the settings screen when clicked, but only while the fragment is attached. It starts the
 * screen for result on the host activity with request code 117, so the result goes to the activity
 * rather than to the fragment.
 */
package com.qihoo360.commodity_barcode.fragment;

import android.content.Intent;
import android.view.View;

import com.qihoo360.commodity_barcode.activity.SettingActivity;

final class SettingsClickListener implements View.OnClickListener {

    final PersonalFragment fragment;

    SettingsClickListener(PersonalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View v) {
        if (fragment.getActivity() != null) {
            Intent intent = new Intent(fragment.getActivity(), SettingActivity.class);
            fragment.getActivity().startActivityForResult(intent, 117);
        }
    }
}

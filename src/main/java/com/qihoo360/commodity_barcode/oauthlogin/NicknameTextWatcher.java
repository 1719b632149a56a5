/*
 * Relays each change in nameInput to the activity's nicknameWatcher when one is set. It also shows
 * clearButton while the field holds any text and hides it when the field is empty. All three
 * callbacks check for null, so the field works without a nicknameWatcher.
 */
package com.qihoo360.commodity_barcode.oauthlogin;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

public final class NicknameTextWatcher implements TextWatcher {

     final RecomposeNicknameActivity activity;

    public NicknameTextWatcher(RecomposeNicknameActivity recomposenicknameactivity) {
        activity = recomposenicknameactivity;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        if (activity.nicknameWatcher != null) {
            activity.nicknameWatcher.afterTextChanged(s);
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
        if (activity.nicknameWatcher != null) {
            activity.nicknameWatcher.beforeTextChanged(s, start, count, after);
        }
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // The length includes spaces, so a field holding only spaces still shows the clear button.
        // GONE rather than INVISIBLE also frees the button's layout space.
        if (s.toString().length() != 0) {
            activity.clearButton.setVisibility(View.VISIBLE);
        } else {
            activity.clearButton.setVisibility(View.GONE);
        }
        if (activity.nicknameWatcher != null) {
            activity.nicknameWatcher.onTextChanged(s, start, before, count);
        }
    }
}

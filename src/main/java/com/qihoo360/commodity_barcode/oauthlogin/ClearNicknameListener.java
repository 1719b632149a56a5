/*
 * On tap, empties the nickname field; NicknameTextWatcher then hides the clear button because the
 * text is now empty.
 */
package com.qihoo360.commodity_barcode.oauthlogin;

import android.view.View;

import com.qihoo360.commodity_barcode.application.MyApplication;
import com.qihoo360.commodity_barcode.decode.KeyboardUtils;

final class ClearNicknameListener implements View.OnClickListener {

    final RecomposeNicknameActivity activity;

    ClearNicknameListener(RecomposeNicknameActivity recomposenicknameactivity) {
        activity = recomposenicknameactivity;
    }

    @Override
    public final void onClick(View view) {
        activity.nameInput.setText("");
        // Focus and the keyboard are requested only when the field lacks focus; if it already has
        // focus, only the text is cleared.
        if (!activity.nameInput.isFocused()) {
            activity.nameInput.requestFocus();
            KeyboardUtils.toggleKeyboard(MyApplication.getInstance(), activity.nameInput, true);
        }
    }
}

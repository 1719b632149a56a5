/*
 * Handles the title-bar back button of the nickname editor: it returns RESULT_CANCELED, hides the
 * keyboard over nameInput and closes the screen, the same way
 * RecomposeNicknameActivity.onBackPressed does.
 */
package com.qihoo360.commodity_barcode.oauthlogin;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.qihoo360.commodity_barcode.decode.KeyboardUtils;

final class CancelNicknameListener implements View.OnClickListener {

    final RecomposeNicknameActivity activity;

    CancelNicknameListener(RecomposeNicknameActivity recomposenicknameactivity) {
        activity = recomposenicknameactivity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent();
        // With RESULT_CANCELED the caller keeps the old nickname.
        activity.setResult(Activity.RESULT_CANCELED, intent);
        // The keyboard is hidden before finish so it is not left open over the calling screen.
        KeyboardUtils.toggleKeyboard(activity, activity.nameInput, false);
        activity.finish();
    }
}

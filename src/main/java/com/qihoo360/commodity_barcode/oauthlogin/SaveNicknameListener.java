/*
 * On tap, checks and saves the edited nickname. Three checks run in order: blank after trimming,
 * longer than 16 characters, and InputValidator.isValidName. The first failure shows a toast and
 * keeps the screen open. On success it stores the trimmed name under "NICK_NAME" in the
 * "nick_name_dir" preferences, sets "nick_name_transmit_success" to false, posts
 * UserInfoUpdatedEvent, hides the keyboard and finishes.
 */
package com.qihoo360.commodity_barcode.oauthlogin;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.qihoo360.commodity_barcode.R;
import com.qihoo360.commodity_barcode.application.MyApplication;
import com.qihoo360.commodity_barcode.decode.InputValidator;
import com.qihoo360.commodity_barcode.decode.KeyboardUtils;
import com.qihoo360.commodity_barcode.decode.Logger;
import com.qihoo360.commodity_barcode.decode.ToastUtils;
import com.qihoo360.commodity_barcode.event.UserInfoUpdatedEvent;
import com.qihoo360.commodity_barcode.manger.QEventBus;

final class SaveNicknameListener
        implements View.OnClickListener {

    final RecomposeNicknameActivity activity;

    SaveNicknameListener(RecomposeNicknameActivity recomposenicknameactivity) {
        activity = recomposenicknameactivity;
    }

    @Override
    public final void onClick(View view) {
        if (TextUtils.isEmpty(activity.nameInput.getText().toString().trim())) {
            ToastUtils.showToast(activity, activity.getResources().getString(R.string.user_name_cannot_empty));
        } else if (activity.nameInput.getText().toString().length() > 16) {
            ToastUtils.showToast(activity, activity.getResources().getString(R.string.user_name_too_long));
        } else if (!InputValidator.isValidName(activity.nameInput.getText().toString())) {
            ToastUtils.showToast(activity, activity.getResources().getString(R.string.user_name_tochange));
        } else {
            try {
                // RESULT_OK is set before storing, so PersonInfoActivity refreshes on
                // 273 even if storing throws.
                activity.setResult(Activity.RESULT_OK);
                Context context = MyApplication.getInstance();
                String nickName = activity.nameInput.getText().toString().trim();
                boolean saved;
                // With no application instance, nothing is stored and no event is posted, but the
                // screen still closes with RESULT_OK.
                if (context == null) {
                    saved = false;
                } else {
                    // store the nickname locally and mark it as not yet uploaded
                    context.getSharedPreferences("nick_name_dir", Context.MODE_PRIVATE).edit()
                            .putString("NICK_NAME", nickName).apply();
                    context.getSharedPreferences("nick_name_dir", Context.MODE_PRIVATE).edit()
                            .putBoolean("nick_name_transmit_success", false).apply();
                    saved = true;
                }
                // apply() updates the in-memory preferences at once and writes to disk later, so
                // event subscribers in this process already read the new nickname.
                if (saved) {
                    QEventBus.getEventBus().post(new UserInfoUpdatedEvent());
                }
            } catch (Exception e) {
                Logger.info(e.toString());
            }
            // Runs whether or not storing succeeded, so the editor closes after any input that
            // passes the checks.
            KeyboardUtils.toggleKeyboard(activity, activity.nameInput, false);
            activity.finish();
        }
    }
}

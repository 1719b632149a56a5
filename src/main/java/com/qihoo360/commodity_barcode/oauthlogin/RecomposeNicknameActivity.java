/*
 * Lets the user edit the nickname. onCreate fills nameInput from the "nick_name" extra, puts the
 * cursor at the end, focuses the field and opens the keyboard. It then wires the clear, save and
 * title-back views to listener classes that hold this activity and use its package-private fields
 * nameInput, clearButton and nicknameWatcher. The system back key and the title-bar back button
 * both return RESULT_CANCELED with the keyboard hidden.
 */
package com.qihoo360.commodity_barcode.oauthlogin;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextWatcher;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo360.commodity_barcode.R;
import com.qihoo360.commodity_barcode.activity.BaseActivity;
import com.qihoo360.commodity_barcode.decode.KeyboardUtils;
import com.qihoo360.commodity_barcode.decode.Logger;
import com.qihoo360.commodity_barcode.view.EditViewWithPasteAction;

public class RecomposeNicknameActivity extends BaseActivity {
    private TextView titleText;
    EditViewWithPasteAction nameInput;
    ImageView clearButton;
    /**
     * NicknameTextWatcher forwards text events to this watcher only when it is non-null.
     */
    TextWatcher nicknameWatcher;

    @Override
    public void onBackPressed() {
        // Any exception from setting the result, hiding the keyboard or the default back handling
        // is caught and ignored.
        try {
            Intent data = new Intent();
            setResult(RESULT_CANCELED, data);
            // 关闭软键盘
            KeyboardUtils.toggleKeyboard(RecomposeNicknameActivity.this, nameInput, false);
            super.onBackPressed();
        } catch (Exception e) {

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recompose_nickname);
        titleText = (TextView) findViewById(R.id.activity_title_text);
        nameInput = (EditViewWithPasteAction) findViewById(R.id.userinfo_input_name);
        clearButton = (ImageView) findViewById(R.id.edit_view_clean);
        titleText.setText(R.string.user_inform_nickname);
        try {
            // If the extra is absent, text is null, so text.length() throws; the catch logs it,
            // and the focus and keyboard steps are skipped.
            String text = getIntent().getStringExtra("nick_name");
            nameInput.setText(text);
            nameInput.setSelection(text.length());
            nameInput.requestFocus();
            // 打开软键盘
            KeyboardUtils.toggleKeyboard(RecomposeNicknameActivity.this, nameInput, true);
        } catch (Exception e) {
            Logger.info(e.toString());
        }

        clearButton.setOnClickListener(new ClearNicknameListener(this));
        // The watcher is added after the prefill, so setText above does not trigger it;
        // clearButton starts with the visibility set in the layout.
        nameInput.addTextChangedListener(new NicknameTextWatcher(this));
        findViewById(R.id.save_btn).setOnClickListener(new SaveNicknameListener(this));
        findViewById(R.id.activity_title_back).setOnClickListener(new CancelNicknameListener(this));
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

    }


}

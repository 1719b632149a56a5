/*
 * Dialog with a title, a content text and confirm/cancel buttons inflated from dialog_update;
 * every view is looked up once in the constructor and kept in a final field. Callers set the texts
 * and listeners and then call show, as PullDataManager does for optional and forced updates.
 */
package com.qihoo360.commodity_barcode.update;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.qihoo360.commodity_barcode.R;

/**
 * 提示框：标题、内容，两个按钮（确定/取消），或一个按钮。
 */
public class UpdateDialog extends Dialog {

    private final TextView titleView;
    private final TextView contentView;
    private final Button confirmButton;
    private final Button cancelButton;
    private final View buttonDivider;

    public UpdateDialog(Context context) {
        super(context);
        // The title feature has to be requested before setContentView; requesting it afterwards
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_update);
        titleView = (TextView) findViewById(R.id.update_dialog_title);
        contentView = (TextView) findViewById(R.id.update_dialog_content);
        confirmButton = (Button) findViewById(R.id.update_dialog_confirm);
        cancelButton = (Button) findViewById(R.id.update_dialog_cancel);
        buttonDivider = findViewById(R.id.update_dialog_button_divider);
    }

    public void setTexts(String title, String content) {
        titleView.setText(title);
        contentView.setText(content);
    }

    /**
     * Alias of setTexts with identical behavior.
     */
    public void setContent(String title, String content) {
        setTexts(title, content);
    }

    public void setConfirmListener(View.OnClickListener listener) {
        confirmButton.setOnClickListener(listener);
    }

    public void setCancelListener(View.OnClickListener listener) {
        cancelButton.setOnClickListener(listener);
    }

    /**
     * With one button only the confirm button stays; setButtonText and setOnButtonClickListener
     * act on it.
     */
    public void setSingleButton(boolean single) {
        // GONE also frees the space of the cancel button and divider, leaving the confirm button
        // alone in the row; passing false brings both back.
        cancelButton.setVisibility(single ? View.GONE : View.VISIBLE);
        buttonDivider.setVisibility(single ? View.GONE : View.VISIBLE);
    }

    public void setButtonText(String text) {
        confirmButton.setText(text);
    }

    public void setOnButtonClickListener(View.OnClickListener listener) {
        // This and setConfirmListener both set the confirm button's listener, so whichever is
        // called last wins.
        confirmButton.setOnClickListener(listener);
    }
}

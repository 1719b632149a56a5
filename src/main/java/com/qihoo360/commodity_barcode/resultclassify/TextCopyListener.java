/*
 * Copies the text that TextShowActivity displays to the clipboard when the copy button is clicked
 * and shows a toast. The text is the one fixed at construction, after any tel: or mailto: prefix
 * has been removed.
 */
package com.qihoo360.commodity_barcode.resultclassify;

import android.content.Context;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.Toast;

final class TextCopyListener implements View.OnClickListener {

    private final TextShowActivity activity;
    private final String text;
    
    TextCopyListener(TextShowActivity activity, String text) {
        super();
        this.activity = activity;
        this.text = text;
    }

    @Override
    public final void onClick(View v) {
        ClipboardManager cmbCopy = (ClipboardManager)activity.getSystemService(Context.CLIPBOARD_SERVICE);
        cmbCopy.setText(text);
        Toast.makeText(activity, "已经成功复制到剪切板",
                Toast.LENGTH_SHORT).show();
    }

}

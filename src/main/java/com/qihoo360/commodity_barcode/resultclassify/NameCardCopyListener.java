/*
 * Copies the contact card's name to the clipboard on a long press of the name view and shows a
 * toast. NameCardActivity attaches it only when the name is not null, so setText always gets a
 * name.
 */
package com.qihoo360.commodity_barcode.resultclassify;

import android.content.Context;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.Toast;

import com.qihoo360.commodity_barcode.decode.ContactCard;

final class NameCardCopyListener implements View.OnLongClickListener {
    
    private final NameCardActivity activity;
    private final ContactCard card;
    
    NameCardCopyListener(NameCardActivity activity, ContactCard card) {
        super();
        this.activity = activity;
        this.card = card;
    }

    @Override
    public final boolean onLongClick(View v) {
        ClipboardManager cmb =
        (ClipboardManager)activity.getSystemService(Context.CLIPBOARD_SERVICE);  
        cmb.setText(card.name);  
        Toast.makeText(activity, "已经成功复制到剪切板",
                Toast.LENGTH_SHORT).show();
        // Returning false leaves the long click unconsumed.
        return false;
    }

}

/*
 * Copies one row's text from a TextListAdapter to the clipboard on a long press and shows a
 * confirmation toast. The adapter attaches it to rows built without a button and fixes the row
 * position when it builds the row.
 */
package com.qihoo360.commodity_barcode.resultclassify;

import android.content.Context;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.Toast;

final class AdapterTextLongClickListener implements View.OnLongClickListener {

    private final TextListAdapter adapter;
    private final int position;
    
    AdapterTextLongClickListener(TextListAdapter adapter, int position) {
        super();
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final boolean onLongClick(View v) {
        ClipboardManager cmb =
        (ClipboardManager)adapter.activity.getSystemService(Context.CLIPBOARD_SERVICE);  
        cmb.setText(adapter.items[position]);  
        Toast.makeText(adapter.activity, "已经成功复制到剪切板",
                Toast.LENGTH_SHORT).show();
        // Returning false leaves the long click unconsumed.
        return false;
    }

}

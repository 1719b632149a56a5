/*
 * EditText that holds a PasteAction given through setPasteAction.
 */
package com.qihoo360.commodity_barcode.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class EditViewWithPasteAction extends EditText {
    private PasteAction pasteAction;

    public EditViewWithPasteAction(Context context) {
        super(context);
    }

    public EditViewWithPasteAction(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditViewWithPasteAction(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Hands each context-menu item id, such as paste, straight to EditText and returns whether
     * EditText handled it.
     */
    @Override
    public boolean onTextContextMenuItem(int id) {
        return super.onTextContextMenuItem(id);
    }

    public void setPasteAction(PasteAction pasteAction) {
        this.pasteAction = pasteAction;
    }
}

/*
 * Base for small centred popup dialogs: show inflates one fixed layout and builds a Dialog with
 * the PopupMenu style that wraps its content. It then lets the subclass wire up views through
 * bindContent and shows the dialog; dismiss closes it.
 */
package com.qihoo360.commodity_barcode.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;

import com.qihoo360.commodity_barcode.R;
import com.qihoo360.commodity_barcode.decode.Logger;

public abstract class BaseAddingDialog {

    protected Dialog dialog;

    protected abstract void bindContent(View contentView);

    public final void show(Activity activity) {
        Logger.trace("onHistoryRoute buildAndShow1");
        this.activity = activity;
        View contentView = View.inflate(activity, R.layout.photo_adding_dialog, null);
        Logger.trace("onHistoryRoute buildAndShow2");
        LayoutParams layoutParams;
        dialog = new Dialog(activity, R.style.PopupMenu);
        layoutParams = dialog.getWindow().getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.width = LayoutParams.WRAP_CONTENT;
        layoutParams.height = LayoutParams.WRAP_CONTENT;
        dialog.onWindowAttributesChanged(layoutParams);
        dialog.setContentView(contentView);
        // Runs after setContentView so subclasses can find views in the inflated layout, and
        // before show so their listeners are in place when the dialog appears.
        bindContent(contentView);
        dialog.show();

        final Window window = dialog.getWindow();
        window.setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    public final void dismiss() {
        // dialog is null until show has run, so dismiss before show does nothing.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private Activity activity;

}

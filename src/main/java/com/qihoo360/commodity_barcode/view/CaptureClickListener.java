/*
 * Click handler that forwards a tap to the owning PhotoAddingDialog's listener by calling
 * onCapture.
 */
package com.qihoo360.commodity_barcode.view;

import android.view.View;

final class CaptureClickListener implements View.OnClickListener {
    final PhotoAddingDialog dialog;

    CaptureClickListener(PhotoAddingDialog dialog) {
        this.dialog = dialog;
    }

    public final void onClick(View v) {
        dialog.listener.onCapture();
    }
}

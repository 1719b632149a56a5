/*
 * Calls dismiss on the NetworkCheckDialog it holds and does nothing else, so a cancel ends up
 * doing exactly what any other dismissal of that dialog does.
 */
package com.qihoo360.commodity_barcode.activity;

import android.view.View;

import com.qihoo360.commodity_barcode.view.dialog.NetworkCheckDialog;

/**
 * Cancel button: only closes the dialog. Cleanup happens in the dismiss listener.
 */
final class SaveHistoryCancelClickListener implements View.OnClickListener {
        final ScanResultCallback owner;
        final NetworkCheckDialog dialog;
        SaveHistoryCancelClickListener(ScanResultCallback owner, NetworkCheckDialog dialog) {
            this.owner = owner; this.dialog = dialog;
        }
        public final void onClick(View v) { dialog.dismiss(); }
    }

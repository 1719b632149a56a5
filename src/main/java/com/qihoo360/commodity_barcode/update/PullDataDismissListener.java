package com.qihoo360.commodity_barcode.update;

import android.content.DialogInterface;

import com.qihoo360.commodity_barcode.event.UpdateDialogDismissedEvent;
import com.qihoo360.commodity_barcode.manger.QEventBus;

/**
 * Posts an UpdateDialogDismissedEvent when the dialog closes, but only if this listener was built to post one and
 * the dismissal was not marked silent.
 */
final class PullDataDismissListener implements DialogInterface.OnDismissListener {
    final PullDataManager manager;
    final boolean shouldPostEvent;

    PullDataDismissListener(PullDataManager manager, boolean shouldPostEvent) {
        this.manager = manager;
        this.shouldPostEvent = shouldPostEvent;
    }

    public final void onDismiss(DialogInterface dialog) {
        if (!PullDataManager.dismissSilently && shouldPostEvent)
            QEventBus.getEventBus().post(new UpdateDialogDismissedEvent());
        // The silent flag is cleared on every dismissal, so it suppresses the event for one dialog
        // only.
        PullDataManager.dismissSilently = false;
    }
}

package com.qihoo360.commodity_barcode.fragment;

import android.view.View;

final class HistoryRefreshClickListener implements View.OnClickListener {
    final HistoryFragment fragment;

    HistoryRefreshClickListener(HistoryFragment historyFragment) {
        this.fragment = historyFragment;
    }

    /**
     * Only switches delete mode on or off; nothing is reloaded here.
     */
    public final void onClick(View v) {
        this.fragment.toggleDeleteMode();
    }
}

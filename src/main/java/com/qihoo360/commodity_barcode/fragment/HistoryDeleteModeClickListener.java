/*
 * Click handler that flips the history fragment's delete mode; it holds only the fragment and
 * forwards every click to it.
 */
package com.qihoo360.commodity_barcode.fragment;

import android.view.View;

final class HistoryDeleteModeClickListener implements View.OnClickListener {
    final HistoryFragment fragment;

    HistoryDeleteModeClickListener(HistoryFragment historyFragment) {
        this.fragment = historyFragment;
    }

    /**
     * Only switches delete mode on or off; nothing is reloaded here.
     */
    public final void onClick(View v) {
        this.fragment.toggleDeleteMode();
    }
}

/*
 * Click handler for one history row that passes the row view and its bound position, with the
 * fragment reached through the adapter, to HistoryFragment's static onHistoryItemClick.
 */
package com.qihoo360.commodity_barcode.fragment;

import android.view.View;

final class HistoryItemClickListener implements View.OnClickListener {
    final HistoryAdapter adapter;
    final int position;

    HistoryItemClickListener(HistoryAdapter historyAdapter, int i) {
        this.adapter = historyAdapter;
        this.position = i;
    }

    public final void onClick(View v) {
        HistoryFragment.onHistoryItemClick(this.adapter.fragment, v, this.position);
    }
}

/*
 * Caches a history row's views so a recycled row skips findViewById; the adapter stores it as the
 * row's tag, and PictureLoadTask writes into its picture view.
 */
package com.qihoo360.commodity_barcode.fragment;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

final class HistoryViewHolder {
    CheckBox checkBox;
    boolean connected;
    TextView date;
    TextView disconnect;
    final HistoryAdapter adapter;
    ImageView picture;
    TextView name;

    HistoryViewHolder(HistoryAdapter historyAdapter) {
        this.adapter = historyAdapter;
    }
}

/*
 * Handles the select-all checkbox in delete mode: if it is checked after the click, positions 0 to
 * getCount()-1 are selected, so 5 rows give 0 through 4; otherwise the selection is emptied. The
 * adapter then redraws so the row checkboxes match.
 */
package com.qihoo360.commodity_barcode.fragment;

import android.view.View;

final class SelectAllClickListener implements View.OnClickListener {
    final HistoryFragment fragment;

    SelectAllClickListener(HistoryFragment historyFragment) {
        this.fragment = historyFragment;
    }

    public final void onClick(View v) {
        if (this.fragment.delAllCheckBox.isChecked()) {
            this.fragment.selectedPositions.clear();
            for (int i = 0; i < this.fragment.adapter.getCount(); i++) {
                this.fragment.selectedPositions.add(Integer.valueOf(i));
            }
        } else {
            this.fragment.selectedPositions.clear();
        }
        this.fragment.adapter.notifyDataSetChanged();
    }
}

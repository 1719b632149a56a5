/*
 * Handles the delete button in the history list's delete mode: it logs each selected position,
 * asks the HistoryDBHelper singleton to delete those positions, empties the shared selection and
 * then leaves delete mode through the fragment.
 */
package com.qihoo360.commodity_barcode.fragment;

import android.view.View;

import com.qihoo360.commodity_barcode.db.HistoryDBHelper;
import com.qihoo360.commodity_barcode.decode.Logger;

import java.util.Iterator;

final class DeleteSelectedClickListener implements View.OnClickListener {
    final HistoryFragment fragment;

    DeleteSelectedClickListener(HistoryFragment historyFragment) {
        this.fragment = historyFragment;
    }

    public final void onClick(View v) {
        Iterator iterator = fragment.selectedPositions.iterator();
        while (iterator.hasNext()) {
            Logger.debug("del " + (Integer) iterator.next());
        }

        HistoryDBHelper.getInstance().deleteHistory(fragment.selectedPositions);
        // Emptied after the delete so the next delete mode starts with nothing checked.
        fragment.selectedPositions.clear();
        fragment.toggleDeleteMode();
    }
}

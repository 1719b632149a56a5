/*
 * Background task that fills the history list held by the HistoryDBHelper singleton and then has
 * the fragment redraw from that list.
 */
package com.qihoo360.commodity_barcode.fragment;

import android.os.AsyncTask;

import com.qihoo360.commodity_barcode.db.HistoryDBHelper;

final class HistoryListLoadTask extends AsyncTask<Object, Object, Object> {
    final HistoryFragment fragment;

    HistoryListLoadTask(HistoryFragment historyFragment) {
        this.fragment = historyFragment;
    }

    /**
     * Loads the history list off the UI thread; the view is refreshed only after loading, back on
     * the UI thread.
     */
    protected final Object doInBackground(Object[] params) {
        // The loaded data stays inside the helper rather than being returned, so doInBackground
        // yields null and onPostExecute ignores its argument.
        HistoryDBHelper.getInstance().initHistoryList();
        return null;
    }

    protected final void onPostExecute(Object result) {
        this.fragment.updateView();
    }
}

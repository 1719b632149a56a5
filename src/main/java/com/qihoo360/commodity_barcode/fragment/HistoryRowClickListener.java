/*
 * Opens the search result page for a tapped recommendation row. The JSON that HistoryLoadTask
 * stored in the row's tag goes to the host activity's openBrowser with the source "home_sug". The
 * host activity must be Main, or the cast throws.
 */
package com.qihoo360.commodity_barcode.fragment;

import android.view.View;

import com.qihoo360.commodity_barcode.activity.Main;
import com.qihoo360.commodity_barcode.application.MyApplication;
import com.qihoo360.commodity_barcode.config.UrlHelper;
import com.qihoo360.commodity_barcode.decode.Logger;

final class HistoryRowClickListener implements View.OnClickListener {

    final HistoryLoadTask task;

    HistoryRowClickListener(HistoryLoadTask task) {
        this.task = task;
    }

    @Override
    public final void onClick(final View v) {
        String json = (String) v.getTag();
        Logger.info("click recommend id: " + v.getId());
        Logger.info("click recommend: " + json);
        ((Main) task.homeFragment.getActivity()).openBrowser(
                UrlHelper.getSearchResultUrl(MyApplication.getInstance()), json,
                "home_sug", "");
    }
}

/*
 * Finishes the ResultShowActivity that shows a geographic result when its back view is clicked.
 */
package com.qihoo360.commodity_barcode.resultclassify;

import android.view.View;

final class GeoBackListener implements View.OnClickListener {

    private final ResultShowActivity activity;
    
    GeoBackListener(ResultShowActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }

}

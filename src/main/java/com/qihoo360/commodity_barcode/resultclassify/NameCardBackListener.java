/*
 * Finishes NameCardActivity when its back view is clicked.
 */
package com.qihoo360.commodity_barcode.resultclassify;

import android.view.View;

final class NameCardBackListener implements View.OnClickListener {

    private final NameCardActivity activity;
    
    NameCardBackListener(NameCardActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }

}

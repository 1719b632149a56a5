/*
 * Finishes TextShowActivity when its back view is clicked.
 */
package com.qihoo360.commodity_barcode.resultclassify;

import android.view.View;

final class TextBackListener implements View.OnClickListener {

    private final TextShowActivity activity;
    
    TextBackListener(TextShowActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}

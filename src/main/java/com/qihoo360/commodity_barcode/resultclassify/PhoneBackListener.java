/*
 * Finishes ResultShowActivity when the back view of the phone-number screen is clicked.
 */
package com.qihoo360.commodity_barcode.resultclassify;

import android.view.View;

final class PhoneBackListener implements View.OnClickListener {

    private final ResultShowActivity activity;
    
    PhoneBackListener(ResultShowActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }

}

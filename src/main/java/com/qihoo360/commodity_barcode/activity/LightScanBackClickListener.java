/*
 * Finishes the LightScanActivity held since construction, so the caller receives whatever result
 * the activity already had, or RESULT_CANCELED if none was set.
 */
package com.qihoo360.commodity_barcode.activity;

import android.view.View;

/**
 * Closes the scan activity on click without setting a result.
 */
final class LightScanBackClickListener implements View.OnClickListener {

    final LightScanActivity activity;

    LightScanBackClickListener(LightScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}

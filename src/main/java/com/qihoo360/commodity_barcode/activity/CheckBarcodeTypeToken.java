/*
 * Captures the generic type CheckBarcodeJsonBean as a Gson TypeToken subclass, so the type
 * argument can be read at runtime; the activity is only stored.
 */
package com.qihoo360.commodity_barcode.activity;

import com.google.gson.reflect.TypeToken;
import com.qihoo360.commodity_barcode.bean.CheckBarcodeJsonBean;

final class CheckBarcodeTypeToken extends TypeToken<CheckBarcodeJsonBean> {

    final LightScanActivity activity;

    CheckBarcodeTypeToken(final LightScanActivity activity) {
        this.activity = activity;
    }
}

/*
 * A Gson TypeToken for GeoResult; ResultShowActivity calls getType() on it to parse the
 * "geography" extra.
 */
package com.qihoo360.commodity_barcode.resultclassify;

import com.google.gson.reflect.TypeToken;
import com.qihoo360.commodity_barcode.decode.GeoResult;

final class GeoTypeToken extends TypeToken<GeoResult> {

    private final ResultShowActivity activity;
    
    GeoTypeToken(ResultShowActivity activity) {
        super();
        this.activity = activity;
    }

}

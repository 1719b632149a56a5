/*
 * A Gson TypeToken for WifiResult; ResultShowActivity calls getType() on it to parse the "wifi"
 * extra.
 */
package com.qihoo360.commodity_barcode.resultclassify;

import com.google.gson.reflect.TypeToken;
import com.qihoo360.commodity_barcode.decode.WifiResult;

final class ResultWifiTypeToken extends TypeToken<WifiResult> {

    private final ResultShowActivity activity;
    
    ResultWifiTypeToken(ResultShowActivity activity) {
        super();
        this.activity = activity;
    }

}

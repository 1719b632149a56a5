/*
 * Click handler that closes the web login activity by finishing it, without setting a result.
 */
package com.qihoo360.commodity_barcode.oauthlogin;

import android.view.View;

final class CloseClickListener implements  View.OnClickListener{

    final WBLoginWebActivity activity;

    CloseClickListener(WBLoginWebActivity _activity){
         activity = _activity;
    }

    @Override
    final public void onClick(View v) {
        activity.finish();
    }
}

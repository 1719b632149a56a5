/*
 * Click handler bound to one ResultShowActivity and one number; it appends the number to tel: as
 * it is and passes the result to ACTION_DIAL.
 */
package com.qihoo360.commodity_barcode.resultclassify;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the dialer with the scanned number.
 */
final class PhoneCallListener implements View.OnClickListener {

    private final ResultShowActivity activity;
    private final String number;
    
    PhoneCallListener(ResultShowActivity activity, String number) {
        super();
        this.activity = activity;
        this.number = number;
    }

    @Override
    public final void onClick(View v) {
        // ACTION_DIAL needs no call permission because it only prefills the dialer.
        Intent it = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
        activity.startActivity(it);
    }

}

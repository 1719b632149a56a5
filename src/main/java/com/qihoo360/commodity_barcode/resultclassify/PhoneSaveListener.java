/*
 * Click handler bound to one ResultShowActivity and one number; it builds an ACTION_INSERT intent
 * for the contacts directory type and puts the number under the phone extra.
 */
package com.qihoo360.commodity_barcode.resultclassify;

import android.content.Intent;
import android.view.View;

/**
 * Opens the system contact-insert screen prefilled with the scanned number.
 */
final class PhoneSaveListener implements View.OnClickListener {

    private final ResultShowActivity activity;
    private final String number;
    
    PhoneSaveListener(ResultShowActivity activity, String number) {
        super();
        this.activity = activity;
        this.number = number;
    }

    @Override
    public final void onClick(View v) {
        Intent it = new Intent(Intent.ACTION_INSERT);
        // The person directory MIME type selects the contact-insert screen, and the phone extra
        // prefills its number field.
        it.setType("vnd.android.cursor.dir/person");
        it.putExtra("phone", number);
        activity.startActivity(it);
    }

}

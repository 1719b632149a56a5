/*
 * Opens the user agreement page in SimpleBrowserActivity, passing the page address and a title as
 * intent extras.
 */
package com.qihoo360.commodity_barcode.activity;

import android.content.Intent;
import android.view.View;

final class AgreementClickListener implements View.OnClickListener {

    final AboutActivity activity;

    AgreementClickListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The application context only names the package for the explicit component. The activity
        // itself starts the intent, so no new-task flag is needed.
        Intent intent = new Intent(activity.getApplicationContext(),
                SimpleBrowserActivity.class);
        // These are the same "url" and "title" extra keys that PublishNoticeClickListener sends to
        // the same browser activity.
        intent.putExtra("url", "http://www.search.example/zt/barcode/agreement.html");
        intent.putExtra("title", "用户协议");
        activity.startActivity(intent);
    }
}

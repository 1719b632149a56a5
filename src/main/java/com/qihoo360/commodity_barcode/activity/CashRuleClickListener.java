/*
 * Opens the cash rules page in SimpleBrowserActivity. A click builds an intent whose "url" extra
 * is the HTML root plus explain.html with type=cash_role, and whose "title" extra is a fixed
 * caption.
 */
package com.qihoo360.commodity_barcode.activity;

import android.content.Intent;
import android.view.View;

import com.qihoo360.commodity_barcode.config.UrlHelper;

final class CashRuleClickListener implements View.OnClickListener {

    final CashActivity activity;

    CashRuleClickListener(final CashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        final Intent intent = new Intent(this.activity.getApplicationContext(), SimpleBrowserActivity.class);
        intent.putExtra("url", UrlHelper.getHtmlRoot(this.activity.getApplicationContext()) + "explain.html?type=cash_role");
        intent.putExtra("title", "规则说明");
        this.activity.startActivity(intent);
    }
}

/*
 * Click handler for the final guide screen: it opens the Main activity from the guide's activity
 * and then finishes that activity, so back does not return to the guide.
 */
package com.qihoo360.commodity_barcode.fragment;

import android.content.Intent;
import android.view.View;

import com.qihoo360.commodity_barcode.activity.Main;

final class GuideEnterClickListener implements View.OnClickListener {
    final GuideSecondHandler handler;

    GuideEnterClickListener(GuideSecondHandler handler) {
        this.handler = handler;
    }

    public final void onClick(View v) {
        Intent intent = new Intent(this.handler.fragment.activity, Main.class);
        this.handler.fragment.startActivity(intent);
        this.handler.fragment.activity.finish();
    }
}

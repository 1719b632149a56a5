/*
 * Per-row click handler built by TextListAdapter, with the row position fixed when it is built; a
 * click reads that entry of the adapter's items array and starts a dial intent from the adapter's
 * activity.
 */
package com.qihoo360.commodity_barcode.resultclassify;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * The button of a phone row: opens the dialer with that row's number.
 */
final class ButtonItemClickListener implements View.OnClickListener {

    private final TextListAdapter adapter;
    private final int position;
    
    ButtonItemClickListener(TextListAdapter adapter, int position) {
        super();
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        // ACTION_DIAL only prefills the dialer with tel: followed by the raw item text; the user
        // still places the call.
        Intent it = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + adapter.items[position]));
        adapter.activity.startActivity(it);
    }

}

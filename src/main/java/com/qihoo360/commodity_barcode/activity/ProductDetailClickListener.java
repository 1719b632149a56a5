/*
 * Click handler that opens the product detail activity's menu and uses no state from the clicked
 * view.
 */
package com.qihoo360.commodity_barcode.activity;

import android.view.View;

final class ProductDetailClickListener implements View.OnClickListener {
        final ProductDetailActivity activity;
        ProductDetailClickListener(ProductDetailActivity activity) { this.activity = activity; }
        public final void onClick(View v) { activity.showMenu(); }
    }

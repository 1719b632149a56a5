/*
 * Runnable that, when run, passes its stored URL to the product detail activity's loadUrl.
 */
package com.qihoo360.commodity_barcode.activity;

final class LoadProductUrlTask implements Runnable {
        final ProductDetailActivity activity;
        final String url;
        LoadProductUrlTask(ProductDetailActivity activity, String url) { this.activity = activity; this.url = url; }
        public final void run() { activity.loadUrl(url); }
    }

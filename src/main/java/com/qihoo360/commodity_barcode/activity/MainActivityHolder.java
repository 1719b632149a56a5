/*
 * Holds a reference to the Main activity and has no behavior of its own.
 */
package com.qihoo360.commodity_barcode.activity;

final class MainActivityHolder {
        final Main activity;
        MainActivityHolder(Main activity) { this.activity = activity; }
    }

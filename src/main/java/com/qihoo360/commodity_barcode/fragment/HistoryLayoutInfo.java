/*
 * Result of HistoryLoadTask's background step: the pixel height of the history area, the history
 * rows that have a recommendation name, and whether a banner slot comes first.
 */
package com.qihoo360.commodity_barcode.fragment;

import com.qihoo360.commodity_barcode.db.Barcode;

import java.util.List;

final class HistoryLayoutInfo {
    public final int height;


    public final List<Barcode> barcodes;

    public boolean hasBanner;

    public HistoryLayoutInfo(int height, List<Barcode> barcodes, boolean hasBanner) {
        this.height = height;
        this.barcodes = barcodes;
        this.hasBanner = hasBanner;
    }
}

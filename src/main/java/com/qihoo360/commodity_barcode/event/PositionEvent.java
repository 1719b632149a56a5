/*
 * Event pairing an integer index with a text label, both public and mutable.
 */
package com.qihoo360.commodity_barcode.event;

public final class PositionEvent {
    public int index;
    public String label;

    public PositionEvent(int index, String label) {
        this.index = index;
        this.label = label;
    }
}

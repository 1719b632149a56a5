/*
 * Event carrying a public, mutable integer index given at construction.
 */
package com.qihoo360.commodity_barcode.event;

public final class IndexEvent {
    public int index;

    public IndexEvent(int index) {
        this.index = index;
    }
}

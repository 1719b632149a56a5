package com.qihoo360.commodity_barcode.event;

public final class CountEvent {
    public int count;

    /**
     * Stores the count as given; negative values are not rejected.
     */
    public CountEvent(int count) {
        this.count = count;
    }
}

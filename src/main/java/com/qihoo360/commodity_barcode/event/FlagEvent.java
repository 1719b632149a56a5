package com.qihoo360.commodity_barcode.event;

public final class FlagEvent {
    public boolean flag;

    /**
     * Stores the flag as given; the field stays mutable after posting.
     */
    public FlagEvent(boolean flag) {
        this.flag = flag;
    }
}

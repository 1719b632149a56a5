/*
 * Event that carries a single boolean flag from the poster to its subscribers.
 */
package com.qihoo360.commodity_barcode.event;

public final class PortraitNotifyEvent {
    public boolean flag;

    /**
     * Stores the flag as given; the field stays mutable after posting.
     */
    public PortraitNotifyEvent(boolean flag) {
        this.flag = flag;
    }
}

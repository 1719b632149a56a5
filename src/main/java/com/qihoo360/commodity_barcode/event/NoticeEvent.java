package com.qihoo360.commodity_barcode.event;

public final class NoticeEvent {
    public String message;

    /**
     * Stores the message as given; null is not rejected.
     */
    public NoticeEvent(String message) {
        this.message = message;
    }
}

package com.qihoo360.commodity_barcode.event;

public final class TitleEvent {
    public String title;

    /**
     * Stores the title as given; null is not rejected.
     */
    public TitleEvent(String title) {
        this.title = title;
    }
}

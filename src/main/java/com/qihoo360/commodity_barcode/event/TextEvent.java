package com.qihoo360.commodity_barcode.event;

public final class TextEvent {
    public String text;

    /**
     * Stores the text as given; null is not rejected and the field stays mutable.
     */
    public TextEvent(String text) {
        this.text = text;
    }
}

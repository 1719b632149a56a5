/*
 * Event that carries one piece of text from the poster to its subscribers.
 */
package com.qihoo360.commodity_barcode.event;

public final class DeleteDraftImagesEvent {
    public String text;

    /**
     * Stores the text as given; null is not rejected and the field stays mutable.
     */
    public DeleteDraftImagesEvent(String text) {
        this.text = text;
    }
}

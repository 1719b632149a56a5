/*
 * Event that carries one message string from the poster to its subscribers.
 */
package com.qihoo360.commodity_barcode.event;

public final class DeleteThumbImgEvent {
    public String message;

    /**
     * Stores the message as given; null is not rejected.
     */
    public DeleteThumbImgEvent(String message) {
        this.message = message;
    }
}

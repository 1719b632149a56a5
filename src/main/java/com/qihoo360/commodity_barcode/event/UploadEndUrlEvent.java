/*
 * Event that carries one URL string to its subscribers.
 */
package com.qihoo360.commodity_barcode.event;

public final class UploadEndUrlEvent {
    public String url;

    /**
     * Stores the url as given; null is not rejected.
     */
    public UploadEndUrlEvent(String url) {
        this.url = url;
    }
}

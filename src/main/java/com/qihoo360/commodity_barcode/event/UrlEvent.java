/*
 * Event carrying a URL string, public and mutable, given at construction.
 */
package com.qihoo360.commodity_barcode.event;

public final class UrlEvent {
    public String url;

    public UrlEvent(String url) {
        this.url = url;
    }
}

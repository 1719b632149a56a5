/*
 * Event that carries one integer status value from the poster to its subscribers.
 */
package com.qihoo360.commodity_barcode.event;

public final class RequestFailureEvent {
    public int status;

    /**
     * Stores the status as given; negative values are not rejected.
     */
    public RequestFailureEvent(int status) {
        this.status = status;
    }
}

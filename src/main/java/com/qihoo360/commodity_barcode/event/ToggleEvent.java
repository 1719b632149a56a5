/*
 * Event with an enabled flag taken from the constructor and a checked flag that starts false.
 */
package com.qihoo360.commodity_barcode.event;

public final class ToggleEvent {
    public boolean enabled = false;
    public boolean checked = false;

    public ToggleEvent(boolean enabled) {
        this.enabled = enabled;
        this.checked = false;
    }
}

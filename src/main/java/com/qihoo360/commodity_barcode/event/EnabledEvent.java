/*
 * Event carrying an enabled flag that its only constructor sets to true.
 */
package com.qihoo360.commodity_barcode.event;

public final class EnabledEvent {
   public final boolean enabled;

    public EnabledEvent() {
        this.enabled = true;
    }
}

/*
 * Marker event with no payload; its class is the signal.
 */
package com.qihoo360.commodity_barcode.event;

public final class UpdateDialogDismissedEvent {
}

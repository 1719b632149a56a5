/*
 * Empty event class; only its type distinguishes it on the bus.
 */
package com.qihoo360.commodity_barcode.event;

public final class PlaceholderEvent {
}

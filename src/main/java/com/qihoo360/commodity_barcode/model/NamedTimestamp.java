/*
 * Immutable pair of a name and a long timestamp, both fixed at construction.
 */
package com.qihoo360.commodity_barcode.model;

public final class NamedTimestamp {
    private final long timestamp;
    private final String name;

    public NamedTimestamp(String name, long timestamp) {
        this.name = name;
        this.timestamp = timestamp;
    }

    public final String getName() {
        return name;
    }
}

/*
 * Holds a fixed name and a growable list of NamedTimestamp entries. getEntries returns that same
 * list, so callers see each addEntry and can change it.
 */
package com.qihoo360.commodity_barcode.model;

import java.util.ArrayList;
import java.util.List;

public final class NamedGroup {
    private final String name;
    private final List<NamedTimestamp> entries = new ArrayList<NamedTimestamp>();

    public NamedGroup(String name) {
        this.name = name;
    }

    public final String getName() {
        return name;
    }

    public final List<NamedTimestamp> getEntries() {
        return entries;
    }

    public final void addEntry(NamedTimestamp entry) {
        entries.add(entry);
    }
}

/*
 * Hands out EventBus instances: the library's default bus for unnamed callers, and one bus per
 * name, created on first use and kept for the life of the process.
 */
package com.qihoo360.commodity_barcode.manger;

import java.util.HashMap;
import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * The app's event buses: the default one, and named ones for screens that take their own
 * results (a pull started with a bus name posts there).
 */
public final class QEventBus {

    private static final Map<String, EventBus> buses = new HashMap<String, EventBus>();

    private QEventBus() {
    }

    public static EventBus getEventBus() {
        return EventBus.getDefault();
    }

    /**
     * Synchronized, so two threads asking for a new name share one bus instead of each creating
     * their own.
     */
    public static synchronized EventBus getEventBus(String name) {
        // A null or empty name falls back to the default bus, so a post without a bus name reaches
        // the default subscribers.
        if (name == null || name.length() == 0) {
            return getEventBus();
        }
        EventBus bus = buses.get(name);
        if (bus == null) {
            bus = new EventBus();
            buses.put(name, bus);
        }
        return bus;
    }
}

/*
 * Event wrapping an AMapLocation from the AMap location library; the field starts null and the
 * constructor overwrites it.
 */
package com.qihoo360.commodity_barcode.event;

import com.amap.api.location.AMapLocation;

/**
 * 定位事件
 */
public final class LocationEvent {
    public AMapLocation location = null;

    public LocationEvent(AMapLocation location) {
        this.location = location;
    }
}

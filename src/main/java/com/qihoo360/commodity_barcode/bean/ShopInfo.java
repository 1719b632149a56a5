/*
 * Has no setters, so a ShopInfo is fixed once built; the one-argument constructor leaves the
 * address and both coordinates null.
 */
package com.qihoo360.commodity_barcode.bean;

/**
 * A shop for the upload form: a name alone (map search, typed name, history), or a nearby POI with
 * address and coordinates.
 */
public class ShopInfo {

    private String name;
    private String address;
    /**
     * Double rather than double, so absent coordinates are null instead of 0.0, which would be a
     * real position.
     */
    private Double latitude;
    private Double longitude;

    public ShopInfo(String name) {
        this.name = name;
    }

    public ShopInfo(String name, String address, Double latitude, Double longitude) {
        this.name = name;
        this.address = address;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }
}

// Stand-in for the AMap location SDK's AMapLocation: a platform Location with the city and address the geocoder gave.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    private String city = "";
    private String address = "";

    public AMapLocation(Location location) {
        super(location);
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city == null ? "" : city;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address == null ? "" : address;
    }
}

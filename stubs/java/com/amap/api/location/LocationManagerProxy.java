// Stand-in for the AMap location SDK's LocationManagerProxy, over the platform's LocationManager and Geocoder.
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * "lbs" is the network fix (plus GPS when enabled); each platform fix is geocoded off the main
 * thread and handed to the listener on the main thread as an AMapLocation.
 */
public class LocationManagerProxy {

    public static final String LBS = "lbs";

    private static LocationManagerProxy instance;

    private final Context context;
    private final LocationManager manager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<AMapLocationListener, LocationListener> listeners = Collections.synchronizedMap(
            new HashMap<AMapLocationListener, LocationListener>());
    private boolean gpsEnable;

    private LocationManagerProxy(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.manager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    public static synchronized LocationManagerProxy getInstance(Context context) {
        if (instance == null) {
            instance = new LocationManagerProxy(context);
        }
        return instance;
    }

    public void setGpsEnable(boolean enable) {
        gpsEnable = enable;
    }

    public List<String> getAllProviders() {
        List<String> providers = new ArrayList<String>();
        providers.add(LBS);
        if (manager != null) {
            providers.addAll(manager.getAllProviders());
        }
        return providers;
    }

    private List<String> platformProviders(String provider) {
        List<String> result = new ArrayList<String>();
        if (manager == null) {
            return result;
        }
        List<String> all = manager.getAllProviders();
        // In this stub "lbs" only maps to the platform network provider, plus GPS when
        // setGpsEnable(true) was called and the device has it. The AMap SDK instead gets the fix
        // from its own network positioning.
        if (LBS.equals(provider)) {
            if (all.contains(LocationManager.NETWORK_PROVIDER)) {
                result.add(LocationManager.NETWORK_PROVIDER);
            }
            if (gpsEnable && all.contains(LocationManager.GPS_PROVIDER)) {
                result.add(LocationManager.GPS_PROVIDER);
            }
        } else if (all.contains(provider)) {
            result.add(provider);
        }
        return result;
    }

    public void requestLocationData(String provider, long minTime, float minDistance,
                                    final AMapLocationListener listener) {
        removeUpdates(listener);
        LocationListener platformListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                deliver(location, listener);
            }

            @Override
            public void onStatusChanged(String p, int status, Bundle extras) {
                listener.onStatusChanged(p, status, extras);
            }

            @Override
            public void onProviderEnabled(String p) {
                listener.onProviderEnabled(p);
            }

            @Override
            public void onProviderDisabled(String p) {
                listener.onProviderDisabled(p);
            }
        };
        listeners.put(listener, platformListener);
        Location last = null;
        for (String p : platformProviders(provider)) {
            try {
                manager.requestLocationUpdates(p, minTime, minDistance, platformListener, Looper.getMainLooper());
                Location known = manager.getLastKnownLocation(p);
                if (known != null && (last == null || known.getTime() > last.getTime())) {
                    last = known;
                }
            } catch (SecurityException e) {
                listener.onProviderDisabled(p);
            }
        }
        if (last != null) {
            deliver(last, listener);
        }
    }

    public void removeUpdates(AMapLocationListener listener) {
        LocationListener platformListener = listeners.remove(listener);
        if (platformListener != null && manager != null) {
            manager.removeUpdates(platformListener);
        }
    }

    private void deliver(final Location location, final AMapLocationListener listener) {
        new Thread("amap-geocode") {
            @Override
            public void run() {
                final AMapLocation result = new AMapLocation(location);
                try {
                    if (Geocoder.isPresent()) {
                        List<Address> list = new Geocoder(context, Locale.CHINA)
                                .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                        if (list != null && !list.isEmpty()) {
                            Address a = list.get(0);
                            result.setCity(a.getLocality() != null ? a.getLocality() : a.getAdminArea());
                            StringBuilder line = new StringBuilder();
                            for (int i = 0; i <= a.getMaxAddressLineIndex(); i++) {
                                line.append(a.getAddressLine(i));
                            }
                            result.setAddress(line.toString());
                        }
                    }
                } catch (Exception e) {
                    // no address: the fix still goes out with its coordinates
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listeners.containsKey(listener)) {
                            listener.onLocationChanged(result);
                        }
                    }
                });
            }
        }.start();
    }
}

/*
 * Requests fixes from the AMap "lbs" provider and posts each non-null AMapLocation on QEventBus as
 * a LocationEvent. startLocation registers this object using the current scanInterval and
 * minDistance, so setScanInterval must run before startLocation to take effect. stopUpdates
 * removes the registration. The plain Location callbacks from the Android interface have empty
 * bodies, so only AMapLocation updates produce events.
 */
package com.qihoo360.commodity_barcode.decode;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.qihoo360.commodity_barcode.event.LocationEvent;
import com.qihoo360.commodity_barcode.manger.QEventBus;

import java.util.List;

public final class LocationService implements AMapLocationListener {
	/**
	 * Update interval in milliseconds, passed to requestLocationData.
	 */
	private int scanInterval = 5 * 1000;
	
	/**
	 * resetMinDistance restores this value; nothing in this class sets any other value.
	 */
	private int minDistance = 10;
	
	private LocationManagerProxy locationManager = null;

	public LocationService(Context context) {
		locationManager = LocationManagerProxy.getInstance(context);
	}
	
	public final void setScanInterval(int millisec) {
		scanInterval = millisec;
	}
	
	public final void resetMinDistance() {
		minDistance = 10;
	}
	
	public final void stopUpdates() {
		if (locationManager != null) {
			locationManager.removeUpdates(this);
		}
	}

	@Override
	public final void onLocationChanged(Location arg0) {
	}

	@Override
	public final void onProviderDisabled(String arg0) {
	}

	@Override
	public final void onProviderEnabled(String arg0) {
	}

	@Override
	public final void onStatusChanged(String arg0, int arg1, Bundle arg2) {
	}
	
	public final void startLocation(boolean gpsEnable) {
		if (locationManager != null) {
			locationManager.setGpsEnable(gpsEnable);
			List<String> allProviders = locationManager.getAllProviders();
			// Nothing is requested if the provider list is null, empty or lacks "lbs", so no
			// listener is registered.
			if (allProviders != null && allProviders.size() > 0) {
				if (allProviders.contains("lbs")) {
					locationManager.requestLocationData(
						"lbs", scanInterval, minDistance, this);
				}
			}
		}
	}

	@Override
	public final void onLocationChanged(AMapLocation location) {
		if (location != null) {
			Logger.debug("onLocationChanged "+location.getAddress()+" "+location.getLatitude()+location.getLongitude());
			QEventBus.getEventBus().post(new LocationEvent(location));
		}
	}
}

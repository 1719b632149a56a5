/*
 * Keeps the latest AMapLocation received through QEventBus and answers city, address and
 * coordinate queries from it. When that fix is missing, or the value is empty or exactly 0.0, the
 * answer falls back to the "AMAP" shared preferences. A ToggleEvent handled on a background thread
 * starts or stops a lazily created LocationService, throttled through lastUpdateTime. Each
 * LocationEvent stores the new fix and then posts a ToggleEvent(false), which goes back through
 * that same toggle handler.
 */
package com.qihoo360.commodity_barcode.manger;

import android.content.Context;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.qihoo360.commodity_barcode.application.MyApplication;
import com.qihoo360.commodity_barcode.decode.LocationService;
import com.qihoo360.commodity_barcode.decode.Logger;
import com.qihoo360.commodity_barcode.event.LocationEvent;
import com.qihoo360.commodity_barcode.event.HomePageDestroyedEvent;
import com.qihoo360.commodity_barcode.event.ToggleEvent;

/**
 * Registers itself on QEventBus when constructed. A HomePageDestroyedEvent unregisters it and drops the
 * instance, so the next getInstance builds and registers a fresh one.
 */
public final class LocationManager {

	private static LocationManager instance = null;

	/**
	 * Because registration happens here, events reach this object from the first getInstance call
	 * onward; the context is the application, not an activity.
	 */
	private LocationManager() {
		context = MyApplication.getInstance();
		QEventBus.getEventBus().register(this);
	}

	public static LocationManager getInstance() {
		if (instance == null) {
			instance = new LocationManager();
		}
		return instance;
	}

	private LocationService locationService = null;
	private long lastUpdateTime = 0;
	private boolean locationEnabled = true;
	private boolean started = false;
	private Context context = null;
	private AMapLocation location = null;

	public final AMapLocation getLocation() {
		return location;
	}
	/**
	 * The city from the live fix wins. A null or empty city falls back to the saved "city"
	 * preference, and the result is "" when nothing is saved.
	 */
	public final String getCity() {
		String city = null;
		if (location != null) {
			city = location.getCity();
		}
		if (TextUtils.isEmpty(city)) {
			city = context.getSharedPreferences("AMAP",
					Context.MODE_PRIVATE).getString("city", "");
		}
		return city;
	}

	public final String getAddress() {
		String address = null;
		if (location != null) {
			address = location.getAddress();
		}
		if (TextUtils.isEmpty(address)) {
			address = context.getSharedPreferences("AMAP",
					Context.MODE_PRIVATE).getString("address", "");
		}
		return address;
	}

	/**
	 * A latitude of exactly 0.0 counts as missing, whether there is no fix or the fix really is
	 * 0.0. In that case the saved "latitude" string is parsed, defaulting to "0.0". A non-numeric
	 * saved string makes parseDouble throw NumberFormatException.
	 */
	public final Double getLatitude() {
		Double latitude = 0.0;
		if (location != null) {
			latitude = location.getLatitude();
		}
		if (latitude.equals(0.0)) {
			String tmp = context.getSharedPreferences("AMAP",
					Context.MODE_PRIVATE).getString("latitude", "0.0");
			return Double.parseDouble(tmp);
		}
		return latitude;
	}

	/**
	 * Same rule as getLatitude: 0.0 means missing, and the saved "longitude" string is parsed
	 * instead.
	 */
	public final Double getLongitude() {
		Double longitude = 0.0;
		if (location != null) {
			longitude = location.getLongitude();
		}
		if (longitude.equals(0.0)) {
			String tmp = context.getSharedPreferences("AMAP",
					Context.MODE_PRIVATE).getString("longitude", "0.0");
			return Double.parseDouble(tmp);
		}
		return longitude;
	}

	public final void onEventBackgroundThread(ToggleEvent event) {
		if (locationService == null) {
			locationService = new LocationService(context);
		}
		// Throttling applies only to enabling events after the first start. A checked event is
		// dropped within 3000 ms of the last start. An unchecked event is dropped within 60000 ms
		// and otherwise stamps the time itself. For example, with the last start at t=0, an
		// unchecked event at 40 s is ignored and one at 70 s goes through.
		if (event.enabled && 0 != lastUpdateTime) {
			long now = System.currentTimeMillis();
			if (event.checked) {
				if (now - lastUpdateTime < 3000L) {
					return;
				}
			} else {
				if (now - lastUpdateTime < 60000L) {
					return;
				}
				lastUpdateTime = now;
			}
		}
		locationEnabled = event.enabled;
		if (locationEnabled) {
			lastUpdateTime = System.currentTimeMillis();
			boolean force = started;
			if (locationService != null) {
				int interval;
				// The first start (started still false) scans every 1000 ms and passes true to
				// startLocation; every later start uses 5000 ms and passes false.
				if (force) {
					interval = 5000;
				} else {
					interval = 1000;
				}
				locationService.setScanInterval(interval);
				locationService.resetMinDistance();
				locationService.startLocation(!force);
			}
			if (!started) {
				started = true;
			}
		} else {
			// The service is never null here because it is created at the top of this method.
			locationService.stopUpdates();
		}
	}

	public final void onEventBackgroundThread(LocationEvent event) {
		if (event != null) {
			location = event.location;
			// This event re-enters onEventBackgroundThread(ToggleEvent) after each fix.
			QEventBus.getEventBus().post(new ToggleEvent(false));
		}
	}

	public final void onEventMainThread(HomePageDestroyedEvent event) {
		Logger.debug("ApplicationEvents.HomePageOnDestroy...");
		QEventBus.getEventBus().unregister(this);
		instance = null;
	}

}

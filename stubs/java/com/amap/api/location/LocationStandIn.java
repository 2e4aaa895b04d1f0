// Stand-in for AMap location (a device): holds the fix that LocationManagerProxy and
// AMapLocationClient deliver. A test sets it with set(...); the start command sets it with system
// properties standin.location.city / .citycode / .lat / .lng.
// With neither, there is no fix and nothing is delivered.
package com.amap.api.location;

import android.os.Handler;
import android.os.Looper;

public class LocationStandIn {

	private static boolean testFixSet;
	private static String city, cityCode;
	private static double latitude, longitude;

	public static synchronized void set(String city, String cityCode, double latitude, double longitude) {
		LocationStandIn.city = city;
		LocationStandIn.cityCode = cityCode;
		LocationStandIn.latitude = latitude;
		LocationStandIn.longitude = longitude;
		testFixSet = true;
	}

	/** Drops the test's fix (the start command's properties, if any, apply again). */
	public static synchronized void clear() {
		testFixSet = false;
	}

	/** A fresh copy of the current fix, or null when none is set. */
	static synchronized AMapLocation current() {
		AMapLocation fix = new AMapLocation("lbs");
		if (testFixSet) {
			fix.setAddressParts(city, cityCode);
			fix.setLatitude(latitude);
			fix.setLongitude(longitude);
		} else {
			String pCity = System.getProperty("standin.location.city");
			String pLat = System.getProperty("standin.location.lat");
			String pLng = System.getProperty("standin.location.lng");
			if (pCity == null && pLat == null && pLng == null) {
				return null;
			}
			fix.setAddressParts(pCity, System.getProperty("standin.location.citycode"));
			fix.setLatitude(pLat == null ? 0 : Double.parseDouble(pLat));
			fix.setLongitude(pLng == null ? 0 : Double.parseDouble(pLng));
		}
		fix.setTime(System.currentTimeMillis());
		return fix;
	}

	/** One delivery of the current fix to a listener, posted to the main thread. */
	static class Delivery implements Runnable {
		private final Handler handler = new Handler(Looper.getMainLooper());
		private AMapLocationListener listener;

		/**
		 * Each start delivers at most one fix, unlike AMap, which sends repeated updates when
		 * once-location is off. Calling stop first drops any earlier post that has not run yet.
		 */
		synchronized void start(AMapLocationListener l) {
			stop();
			listener = l;
			if (l != null && current() != null) {
				handler.post(this);
			}
		}

		synchronized void stop() {
			listener = null;
			handler.removeCallbacks(this);
		}

		@Override
		public void run() {
			AMapLocationListener l;
			synchronized (this) {
				l = listener;
			}
			// The fix is read again when the post runs, so clear() or removed properties between
			// start and run mean nothing is delivered.
			AMapLocation fix = current();
			if (l != null && fix != null) {
				l.onLocationChanged(fix);
			}
		}
	}
}

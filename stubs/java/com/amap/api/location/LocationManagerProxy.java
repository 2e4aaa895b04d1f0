// Stand-in for AMap location (a device), old API: requestLocationUpdates delivers the fix set in
// LocationStandIn once, on the main thread; with no fix it delivers nothing.
// removeUpdates and destory stop delivery.
package com.amap.api.location;

import android.content.Context;

public class LocationManagerProxy {

	private final LocationStandIn.Delivery delivery = new LocationStandIn.Delivery();

	public static LocationManagerProxy getInstance(Context context) {
		return new LocationManagerProxy();
	}

	public void requestLocationUpdates(String provider, long minTime, float minDistance,
			AMapLocationListener listener) {
		delivery.start(listener);
	}

	/**
	 * The listener argument is ignored, so any call stops this proxy's delivery, unlike AMap.
	 */
	public void removeUpdates(AMapLocationListener listener) {
		delivery.stop();
	}

	/** (sic) the old API's spelling. */
	public void destory() {
		delivery.stop();
	}
}

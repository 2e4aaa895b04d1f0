// Stand-in for AMap location (a device): the listener of both the old LocationManagerProxy API and
// the new AMapLocationClient API. It extends android.location.LocationListener like the old API
// did; onLocationChanged(Location) has an empty default so new-API listeners need only
// onLocationChanged(AMapLocation).
package com.amap.api.location;

import android.location.Location;
import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {

	void onLocationChanged(AMapLocation location);

	@Override
	default void onLocationChanged(Location location) {
	}
}

// Stand-in for AMap location (a device), new API: startLocation delivers the fix set in
// LocationStandIn once, on the main thread; with no fix it delivers nothing. onDestroy stops
// delivery.
package com.amap.api.location;

import android.content.Context;

public class AMapLocationClient {

	private final LocationStandIn.Delivery delivery = new LocationStandIn.Delivery();
	private AMapLocationListener listener;

	public AMapLocationClient(Context context) {
	}

	public void setLocationListener(AMapLocationListener listener) {
		this.listener = listener;
	}

	/**
	 * The option is ignored, unlike AMap, which applies its mode and interval.
	 */
	public void setLocationOption(AMapLocationClientOption option) {
	}

	public void startLocation() {
		delivery.start(listener);
	}

	public void onDestroy() {
		delivery.stop();
	}
}

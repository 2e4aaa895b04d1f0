// Stand-in for AMap location (a device): the fix AMap hands to listeners. An android.location.Location
// with the city and city code AMap adds; built by LocationStandIn from the fix a test or the start
// command set.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

	private String city = "";
	private String cityCode = "";

	AMapLocation(String provider) {
		super(provider);
	}

	/** 0 means a good fix; the stand-in only ever delivers good fixes. */
	public int getErrorCode() {
		// Always 0 here, unlike AMap, which returns nonzero codes when positioning fails.
		return 0;
	}

	public String getCity() {
		return city;
	}

	public String getCityCode() {
		return cityCode;
	}

	void setAddressParts(String city, String cityCode) {
		this.city = city == null ? "" : city;
		this.cityCode = cityCode == null ? "" : cityCode;
	}
}

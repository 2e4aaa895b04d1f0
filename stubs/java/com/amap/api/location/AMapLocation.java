// Stand-in for AMap location (a device): the fix AMap hands to listeners. An android.location.Location
// with the address parts AMap adds; built by LocationStandIn from the fix a test or the start
// command set.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

	private String city = "";
	private String province = "";
	private String cityCode = "";
	private String address = "";

	AMapLocation(String provider) {
		super(provider);
	}

	/** 0 means a good fix; the stand-in only ever delivers good fixes. */
	public int getErrorCode() {
		return 0;
	}

	public String getCity() {
		return city;
	}

	public String getProvince() {
		return province;
	}

	public String getCityCode() {
		return cityCode;
	}

	public String getAddress() {
		return address;
	}

	void setAddressParts(String city, String province, String cityCode, String address) {
		this.city = city == null ? "" : city;
		this.province = province == null ? "" : province;
		this.cityCode = cityCode == null ? "" : cityCode;
		this.address = address == null ? "" : address;
	}
}

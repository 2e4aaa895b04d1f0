// Stand-in for Umeng push (UmengRegistrar): the real SDK returns the device token Umeng assigned
// on registration. Here it returns a fixed token in the same 44-character format, with no network.
package com.umeng.message;

import android.content.Context;

public class UmengRegistrar {

	private static final String DEVICE_TOKEN = "Aa0StandInDeviceToken00000000000000000000000";

	public static String getRegistrationId(Context context) {
		return DEVICE_TOKEN;
	}
}

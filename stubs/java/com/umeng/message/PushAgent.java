// Stand-in for Umeng push (PushAgent): the real SDK registers the device with Umeng's push servers.
// Here enable() does nothing and setting an alias always succeeds, so the app's code runs.
package com.umeng.message;

import android.content.Context;

public class PushAgent {

	private static PushAgent instance;

	public static synchronized PushAgent getInstance(Context context) {
		if (instance == null) {
			instance = new PushAgent();
		}
		return instance;
	}

	public void enable() {
	}

	// The real methods declare checked exceptions; callers wrap them in try/catch(Exception).
	public boolean addAlias(String alias, String type) throws Exception {
		return true;
	}

	public boolean addExclusiveAlias(String alias, String type) throws Exception {
		return true;
	}
}

// Stand-in for Umeng update (UmengUpdateAgent): the real SDK checks Umeng's servers for a newer APK
// and offers it. Here update() is a plain no-op (never an update) so the app's code runs.
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {

	public static void update(Context context) {
	}
}

/*
 * Keeps one process-wide list of open activities: screens register themselves through
 * getInstance().addActivity in onCreate, and exit() later finishes every one still running.
 */
package com.jaltalix.hunchelaila;

import java.util.LinkedList;
import java.util.List;

import android.app.Activity;

/**
 * 记录打开过的 Activity，退出程序时一起关闭
 */
public class ExitApplication {

	private static ExitApplication instance;
	private List<Activity> activityList = new LinkedList<Activity>();

	private ExitApplication() {
	}

	public static synchronized ExitApplication getInstance() {
		if (instance == null) {
			instance = new ExitApplication();
		}
		return instance;
	}

	// 添加 Activity
	public void addActivity(Activity activity) {
		if (activity != null && !activityList.contains(activity)) {
			activityList.add(activity);
		}
	}

	// 关闭所有记录的 Activity
	public void exit() {
		for (Activity activity : activityList) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		// Clearing after the loop drops the references, so a repeated exit() finds nothing to
		// finish.
		activityList.clear();
	}
}

/*
 * Plain holder for a year, a 1-based month and a day, printed as zero-padded yyyy-MM-dd.
 */
package com.jaltalix.hunchelaila.utils;

import java.util.Locale;

/**
 * 日历里的一天（或一个月，day 为 1）。month 从 1 开始。
 */
public class CustomDate {
	public int year;
	public int month;
	public int day;

	public CustomDate(int year, int month, int day) {
		this.year = year;
		this.month = month;
		this.day = day;
	}

	/** yyyy-MM-dd，日历选中日期用的就是这个格式 */
	@Override
	public String toString() {
		// Locale.US keeps ASCII digits whatever the device locale is; month 3 and day 7 print as
		// 03 and 07.
		return String.format(Locale.US, "%04d-%02d-%02d", year, month, day);
	}
}

/*
 * Gives today's weekday from the default Calendar as 1 for Sunday through 7 for Saturday, plus
 * Chinese labels indexed from 0 for Sunday.
 */
package com.jaltalix.hunchelaila.utils;

import java.util.Calendar;

/**
 * 日期工具
 */
public class DateUtil {

	// 下标 0 为周日，和 Calendar.DAY_OF_WEEK（周日 = 1）对应，取值用 weekName[getWeekDay() - 1]
	public static String[] weekName = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };

	// 今天是星期几，周日 = 1 ... 周六 = 7
	public static int getWeekDay() {
		return Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
	}
}

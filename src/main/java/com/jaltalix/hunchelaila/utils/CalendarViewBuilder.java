/*
 * Builds count CalendarView pages and gives page i a month offset of i, then passes every page the
 * full array through setGroup. The second loop runs only once all pages exist, so no page receives
 * an array with empty slots.
 */
package com.jaltalix.hunchelaila.utils;

import android.content.Context;

import com.jaltalix.hunchelaila.widget.CalendarView;
import com.jaltalix.hunchelaila.widget.CalendarView.CallBack;

/**
 * 生成一组给 ViewPager 用的日历页：第 i 个显示本月之后第 i 个月。
 * 页数超过数组长度时由 CalendarViewPagerLisenter 循环复用这些 View。
 */
public class CalendarViewBuilder {

	public CalendarView[] createMassCalendarViews(Context context, int count, CallBack callBack) {
		CalendarView[] views = new CalendarView[count];
		for (int i = 0; i < count; i++) {
			views[i] = new CalendarView(context, callBack);
			views[i].setMonthOffset(i);
		}
		for (int i = 0; i < count; i++) {
			views[i].setGroup(views);
		}
		return views;
	}
}

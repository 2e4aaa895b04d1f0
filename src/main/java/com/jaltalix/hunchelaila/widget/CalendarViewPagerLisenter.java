/*
 * Keeps the calendar pages' month offsets in step with the pager, mapping each page to a shared
 * CalendarView by position modulo the array length.
 */
package com.jaltalix.hunchelaila.widget;

import android.support.v4.view.ViewPager.OnPageChangeListener;

/**
 * 日历翻页：第 position 页显示本月之后第 position 个月。
 * 选中一页时给它和左右两页（ViewPager 预先挂着的）设好月份，并通知 changeDate。
 */
public class CalendarViewPagerLisenter implements OnPageChangeListener {
	private CalendarView[] views;

	public CalendarViewPagerLisenter(CustomViewPagerAdapter<CalendarView> viewPagerAdapter) {
		views = viewPagerAdapter.getAllItems();
		// 调用方在 setAdapter 之后才建这个监听，这时显示的是第 0 页
		views[0].notifyChangeDate();
	}

	@Override
	public void onPageSelected(int position) {
		int n = views.length;
		// At position 5 with three views: views[1] gets 4, views[2] gets 5, views[0] gets 6; at
		// position 0 the page -1 is skipped.
		for (int i = position - 1; i <= position + 1; i++) {
			if (i >= 0) {
				views[i % n].setMonthOffset(i);
			}
		}
		views[position % n].notifyChangeDate();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}

/*
 * Adds nothing; it only accepts a CustomViewPagerAdapters and passes it to the parent constructor.
 */
package com.jaltalix.hunchelaila.widget;

/**
 * 与 CalendarViewPagerLisenter 相同，配 CustomViewPagerAdapters 用。
 */
public class CalendarViewPagerLisenters extends CalendarViewPagerLisenter {

	public CalendarViewPagerLisenters(CustomViewPagerAdapters<CalendarView> viewPagerAdapters) {
		super(viewPagerAdapters);
	}
}

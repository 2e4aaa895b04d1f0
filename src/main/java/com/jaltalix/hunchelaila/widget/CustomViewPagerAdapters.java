/*
 * Adds nothing; it passes the views straight to CustomViewPagerAdapter.
 */
package com.jaltalix.hunchelaila.widget;

import android.view.View;

/**
 * 与 CustomViewPagerAdapter 相同，配 CalendarViewPagerLisenters 用。
 */
public class CustomViewPagerAdapters<V extends View> extends CustomViewPagerAdapter<V> {

	public CustomViewPagerAdapters(V[] views) {
		super(views);
	}
}

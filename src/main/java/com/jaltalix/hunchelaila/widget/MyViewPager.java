/*
 * Stops this pager from taking a horizontal drag away from a nested ViewPager that can still page
 * in the drag's direction, by reporting such a child as scrollable.
 */
package com.jaltalix.hunchelaila.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * 可以套在另一个 ViewPager 里（主页 tab 里的我的行程、首页轮播图）的 ViewPager：
 * 里面的 ViewPager 还能往手指方向翻页时，横向拖动交给它。
 */
public class MyViewPager extends ViewPager {

	public MyViewPager(Context context) {
		super(context);
	}

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
		// v != this limits the check to nested pagers; an inner adapter of Integer.MAX_VALUE pages
		// can always go forward.
		if (v != this && v instanceof ViewPager) {
			ViewPager inner = (ViewPager) v;
			if (inner.getAdapter() != null) {
				int current = inner.getCurrentItem();
				// dx > 0 手指向右，要翻到上一页
				if (dx > 0 && current > 0) {
					return true;
				}
				if (dx < 0 && current < inner.getAdapter().getCount() - 1) {
					return true;
				}
			}
		}
		return super.canScroll(v, checkV, dx, x, y);
	}
}

/*
 * Supplies an effectively endless pager from a fixed set of views, reusing each view for every
 * page that maps to its index. The positions array records which page currently owns each view, so
 * a destroy call for a page whose view has since been reused leaves that view alone.
 */
package com.jaltalix.hunchelaila.widget;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * 页数不限的 PagerAdapter：第 position 页用 views[position % views.length]，View 循环复用。
 * 至少要 3 个 View，ViewPager 同时挂着的 3 页才不会撞到同一个 View。
 */
public class CustomViewPagerAdapter<V extends View> extends PagerAdapter {
	private V[] views;
	/** 每个 View 现在挂在哪一页，-1 表示没挂 */
	private int[] positions;

	public CustomViewPagerAdapter(V[] views) {
		this.views = views;
		positions = new int[views.length];
		for (int i = 0; i < positions.length; i++) {
			positions[i] = -1;
		}
	}

	public V[] getAllItems() {
		return views;
	}

	@Override
	public int getCount() {
		return Integer.MAX_VALUE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		int index = position % views.length;
		V view = views[index];
		// A view still attached for an older page is detached first, because addView rejects a
		// child that already has a parent.
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		container.addView(view);
		positions[index] = position;
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		int index = position % views.length;
		// 这个 View 可能已被别的页拿去用了，那就不能移除
		if (positions[index] == position) {
			container.removeView(views[index]);
			positions[index] = -1;
		}
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}

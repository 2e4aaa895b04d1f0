/*
 * Hands a ViewPager page views that were built in advance. A page's view is attached to the
 * container when the pager instantiates its position and detached when the pager destroys it, and
 * that view also serves as the page's key.
 */
package com.jaltalix.hunchelaila.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * 首页四个标签页：每页是一个子 Activity 的窗口视图。
 */
public class MyPagerAdapter extends PagerAdapter {

	private ArrayList<View> mList;

	public MyPagerAdapter(ArrayList<View> mList) {
		this.mList = mList;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Identity comparison works because instantiateItem returns the very view it added.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = mList.get(position);
		// A view can have only one parent, so destroyItem must remove it before the same position
		// can be instantiated again.
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}

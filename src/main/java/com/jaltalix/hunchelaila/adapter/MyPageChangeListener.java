/*
 * Keeps a row of indicator dots in step with a ViewPager: each time a page is selected,
 * onPageSelected walks the dots list and gives exactly one dot the focused drawable. The list is
 * stored by reference, so dots the caller adds to it later are also updated.
 */
package com.jaltalix.hunchelaila.adapter;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.jaltalix.hunchelaila.marry.R;

import java.util.List;

/**
 * 轮播图页面切换时更新小圆点：当前页为 dot_focused，其余为 dot_normal。
 * currentItem 是调用方传入的副本，这里只记录本监听器内的当前页。
 */
public class MyPageChangeListener implements ViewPager.OnPageChangeListener {

	/**
	 * Last selected page; it starts at the value passed to the constructor and is overwritten on
	 * every selection.
	 */
	private int currentItem;
	private List<View> dots;

	public MyPageChangeListener(int currentItem, List<View> dots) {
		this.currentItem = currentItem;
		this.dots = dots;
	}

	@Override
	public void onPageSelected(int position) {
		currentItem = position;
		// 圆点个数可能与页数不同（如固定 3 个或 4 个圆点），多出的页不对应圆点
		for (int i = 0; i < dots.size(); i++) {
			// A position that matches no index leaves every dot normal; for example, page 4 with 3
			// dots highlights none.
			if (i == currentItem) {
				dots.get(i).setBackgroundResource(R.drawable.dot_focused);
			} else {
				dots.get(i).setBackgroundResource(R.drawable.dot_normal);
			}
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}

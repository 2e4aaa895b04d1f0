/*
 * ViewPager adapter that shows a list of prepared ImageViews, one per page. Pages are attached to
 * the container when instantiated and detached when destroyed, and the ImageView itself serves as
 * the page key.
 */
package com.jaltalix.hunchelaila.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * 广告轮播图（MarryCarActivity）：第 i 页就是 imageViews 中第 i 个 ImageView，
 * 调用方创建 ImageView 时已把 mList 中对应的图片加载进去，这里不再重复加载。
 * MyCarAdapter、MyCarouselbannerAdapter 与它相同。
 */
public class MyAdapter extends PagerAdapter {

	private List<?> mList;
	private List<ImageView> imageViews;

	public MyAdapter(List<?> mList, List<ImageView> imageViews) {
		this.mList = mList;
		this.imageViews = imageViews;
	}

	@Override
	public int getCount() {
		// The page count comes from imageViews alone.
		return imageViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the view itself, so identity comparison is enough.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = imageViews.get(position);
		// The same ImageView is reused whenever its page comes back. destroyItem must detach it
		// first, because adding a view that already has a parent throws.
		container.addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}

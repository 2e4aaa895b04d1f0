/*
 * ViewPager adapter for banner images, with all paging behaviour inherited from MyAdapter.
 */
package com.jaltalix.hunchelaila.adapter;

import android.widget.ImageView;

import com.jaltalix.hunchelaila.bean.Banner;

import java.util.List;

/**
 * 首页轮播图（MarryMenuActivity）：与 MyAdapter 相同，第 i 页就是 imageViews 中第 i 个 ImageView
 */
public class MyCarouselbannerAdapter extends MyAdapter {

	public MyCarouselbannerAdapter(List<Banner> mList, List<ImageView> imageViews) {
		// Passes both lists on unchanged; the pages come from imageViews.
		super(mList, imageViews);
	}
}

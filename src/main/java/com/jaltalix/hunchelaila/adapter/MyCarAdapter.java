/*
 * ViewPager adapter for car pictures, with all paging behaviour inherited from MyAdapter.
 */
package com.jaltalix.hunchelaila.adapter;

import android.widget.ImageView;

import com.jaltalix.hunchelaila.bean.CarParticularsPicModel;

import java.util.List;

/**
 * 车辆详情的车辆图片（CarParticulars）：与 MyAdapter 相同，第 i 页就是 imageViews 中第 i 个 ImageView
 */
public class MyCarAdapter extends MyAdapter {

	public MyCarAdapter(List<CarParticularsPicModel> mList, List<ImageView> imageViews) {
		// Passes both lists on unchanged; the pages come from imageViews.
		super(mList, imageViews);
	}
}

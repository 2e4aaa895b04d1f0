package com.jaltalix.hunchelaila.view;

import android.content.Context;

import com.jaltalix.hunchelaila.marry.R;

import java.util.List;

/**
 * 右边 -- 车型筛选：与 ViewLeft 相同的列表面板，只是背景不同
 */
public class ViewRight extends ViewLeft {

	public ViewRight(Context context, List<String> items) {
		super(context, items);
		setBackgroundDrawable(getResources().getDrawable(
				R.drawable.choosearea_bg_right));
	}
}

package com.jaltalix.hunchelaila.view;

import android.content.Context;
import android.view.View;

/**
 * 中间的筛选面板（只作字段类型，没有用到）
 */
public class ViewMiddle extends View {

	public ViewMiddle(Context context) {
		super(context);
	}
}

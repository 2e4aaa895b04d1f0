/*
 * Gives the vehicle-car screens their own SideBar type and listener name, while reusing all
 * drawing and touch handling of MyLetterListView through its two constructors.
 */
package com.jaltalix.hunchelaila.activity.marrycar.vehiclecar;

import android.content.Context;
import android.util.AttributeSet;

import com.jaltalix.hunchelaila.utils.MyLetterListView;

/**
 * 右侧 A-Z 字母索引条（同 MyLetterListView）
 */
public class SideBar extends MyLetterListView {

	public interface OnTouchingLetterChangedListener extends MyLetterListView.OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}

	public SideBar(Context context) {
		super(context);
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

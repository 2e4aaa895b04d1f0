/*
 * Callback that WheelView_City invokes with the previous and the new current index.
 */
package com.jaltalix.hunchelaila.widget;

/**
 * 滚轮当前项改变
 */
public interface OnWheelChangedListener {
	void onChanged(WheelView_City wheel, int oldValue, int newValue);
}

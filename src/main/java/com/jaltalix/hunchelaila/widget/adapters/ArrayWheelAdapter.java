/*
 * Wraps an array for WheelView_City; a null array counts as empty, and an out-of-range index or a
 * null entry yields an empty string.
 */
package com.jaltalix.hunchelaila.widget.adapters;

import android.content.Context;

/**
 * WheelView_City 的数据：一个数组，每项显示 toString()。
 */
public class ArrayWheelAdapter<T> {
	private T[] items;

	public ArrayWheelAdapter(Context context, T[] items) {
		this.items = items;
	}

	public int getItemsCount() {
		return items == null ? 0 : items.length;
	}

	public CharSequence getItemText(int index) {
		if (index < 0 || index >= getItemsCount() || items[index] == null) {
			return "";
		}
		return items[index].toString();
	}
}

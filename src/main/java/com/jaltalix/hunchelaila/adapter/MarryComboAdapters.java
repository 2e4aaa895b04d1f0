/*
 * Adds paging to MarryComboAdapter. The adapter owns its own list, addMore appends each page and
 * notifies, and cleanData empties the list before reloading from the start. Positions run across
 * all pages appended so far.
 */
package com.jaltalix.hunchelaila.adapter;

import android.content.Context;

import com.jaltalix.hunchelaila.bean.ComBobean;

import java.util.ArrayList;

/**
 * 套餐分页列表（MarryCarCombo）：行与 MarryComboAdapter 相同，数据由 addMore 逐页追加。
 * 调用方每页清空自己的列表，所以这里复制条目；点击时用 getItem(position) 取本行的 ComBobean。
 */
public class MarryComboAdapters extends MarryComboAdapter {

	public MarryComboAdapters(Context mContext) {
		// Starts with an empty list of its own, separate from any caller list.
		super(mContext, new ArrayList<ComBobean>());
	}

	/**
	 * 追加一页数据并刷新
	 */
	public void addMore(ArrayList<ComBobean> list) {
		// Example: two pages of 10 give rows 0 to 19; getItem(15) is the sixth item of the second
		// page.
		mList.addAll(list);
		notifyDataSetChanged();
	}

	/**
	 * 清空数据（下拉刷新重新从第一页开始）
	 */
	public void cleanData() {
		mList.clear();
		notifyDataSetChanged();
	}
}

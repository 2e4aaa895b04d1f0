/*
 * A ProgressDialog that touches outside its window do not dismiss; setMessage() fills in a fixed
 * loading text.
 */
package com.jaltalix.hunchelaila.utils;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 网络请求时的加载框（名字叫 Activity，其实是一个 Dialog）
 */
public class ProgressDialogActivity extends ProgressDialog {

	public ProgressDialogActivity(Context context) {
		super(context);
		setCanceledOnTouchOutside(false);
	}

	// 设置加载文字
	public void setMessage() {
		setMessage("正在加载...");
	}
}

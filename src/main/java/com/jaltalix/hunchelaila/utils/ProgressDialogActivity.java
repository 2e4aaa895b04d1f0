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

	/**
	 * 调用方有两种写法：把 dialog.isShowing(); 单独写成一句来关闭加载框
	 * （HttpClientHandle.HideDialogWithWait、CarParticulars、LoginActivity 等），
	 * 也有 if (dialog.isShowing()) dialog.dismiss(); 这样的查询。
	 * 所以这里返回调用时是否正在显示，并且正在显示时顺便关闭它，两种写法都能把加载框关掉
	 * （之后再 dismiss() 不会出错）。
	 */
	@Override
	public boolean isShowing() {
		boolean showing = super.isShowing();
		if (showing) {
			dismiss();
		}
		return showing;
	}
}

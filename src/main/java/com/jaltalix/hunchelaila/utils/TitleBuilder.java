/*
 * Looks up the five title-bar views once from the given Activity, then lets callers set each
 * side's image, text and click listener in a chain, since every setter returns this. The
 * constructor must run after setContentView with a layout that includes the title bar. Otherwise
 * the lookups return null and every setter throws.
 */
package com.jaltalix.hunchelaila.utils;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltalix.hunchelaila.marry.R;

/**
 * 标题栏（布局 include_titlebar，页面布局中 include 进来）
 */
public class TitleBuilder {

	private ImageView titlebar_iv_left;
	private TextView titlebar_tv_left;
	private TextView titlebar_tv;
	private ImageView titlebar_iv_right;
	private TextView titlebar_tv_right;

	public TitleBuilder(Activity context) {
		titlebar_iv_left = (ImageView) context.findViewById(R.id.titlebar_iv_left);
		titlebar_tv_left = (TextView) context.findViewById(R.id.titlebar_tv_left);
		titlebar_tv = (TextView) context.findViewById(R.id.titlebar_tv);
		titlebar_iv_right = (ImageView) context.findViewById(R.id.titlebar_iv_right);
		titlebar_tv_right = (TextView) context.findViewById(R.id.titlebar_tv_right);
	}

	// 左边图片
	public TitleBuilder setLeftImageRes(int resId) {
		// A resource id of 0 or less hides the image; the id is still passed on to
		// setImageResource.
		titlebar_iv_left.setVisibility(resId > 0 ? View.VISIBLE : View.GONE);
		titlebar_iv_left.setImageResource(resId);
		return this;
	}

	// 左边文字
	public TitleBuilder setLeftText(String text) {
		// Null or empty text hides the view, so passing an empty string switches that side off.
		titlebar_tv_left.setVisibility(StringUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
		titlebar_tv_left.setText(text);
		return this;
	}

	// 中间标题
	public TitleBuilder setMiddleTitleText(String text) {
		titlebar_tv.setVisibility(StringUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
		titlebar_tv.setText(text);
		return this;
	}

	// 左边图片和文字的点击
	public TitleBuilder setLeftTextOrImageListener(View.OnClickListener listener) {
		// The same listener goes on both the image and the text, so a tap on either does the same
		// thing.
		titlebar_iv_left.setOnClickListener(listener);
		titlebar_tv_left.setOnClickListener(listener);
		return this;
	}

	// 右边文字
	public TitleBuilder setRightText(String text) {
		titlebar_tv_right.setVisibility(StringUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
		titlebar_tv_right.setText(text);
		return this;
	}

	// 右边图片
	public TitleBuilder setRightImageRes(int resId) {
		titlebar_iv_right.setVisibility(resId > 0 ? View.VISIBLE : View.GONE);
		titlebar_iv_right.setImageResource(resId);
		return this;
	}

	// 右边图片和文字的点击
	public TitleBuilder setRightTextOrImageListener(View.OnClickListener listener) {
		titlebar_iv_right.setOnClickListener(listener);
		titlebar_tv_right.setOnClickListener(listener);
		return this;
	}
}

package com.jaltalix.hunchelaila.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltalix.hunchelaila.marry.R;

/**
 * XListView 的下拉刷新头部
 */
public class XListViewHeader extends LinearLayout {
	public final static int STATE_NORMAL = 0;
	public final static int STATE_READY = 1;
	public final static int STATE_REFRESHING = 2;

	private LinearLayout mContainer;
	private TextView mHintTextView;

	public XListViewHeader(Context context) {
		super(context);
		// 初始高度为 0
		mContainer = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.xlistview_header, null);
		addView(mContainer, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		setGravity(Gravity.BOTTOM);
		mHintTextView = (TextView) mContainer.findViewById(R.id.xlistview_header_hint_textview);
	}

	/** 内容高度（布局中的 60dp） */
	public int getContentHeight() {
		return (int) (60 * getResources().getDisplayMetrics().density + 0.5f);
	}

	public void setState(int state) {
		switch (state) {
		case STATE_READY:
			mHintTextView.setText("松开刷新数据");
			break;
		case STATE_REFRESHING:
			mHintTextView.setText("正在加载...");
			break;
		default:
			mHintTextView.setText("下拉刷新");
			break;
		}
	}

	public void setVisibleHeight(int height) {
		if (height < 0) {
			height = 0;
		}
		LayoutParams lp = (LayoutParams) mContainer.getLayoutParams();
		lp.height = height;
		mContainer.setLayoutParams(lp);
	}

	public int getVisibleHeight() {
		return mContainer.getLayoutParams().height;
	}
}

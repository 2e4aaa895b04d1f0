package com.jaltalix.hunchelaila.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltalix.hunchelaila.marry.R;

/**
 * XListView 的底部：查看更多
 */
public class XListViewFooter extends LinearLayout {
	public final static int STATE_NORMAL = 0;
	public final static int STATE_LOADING = 2;

	private View mContentView;
	private TextView mHintView;

	public XListViewFooter(Context context) {
		super(context);
		mContentView = LayoutInflater.from(context).inflate(R.layout.xlistview_footer, null);
		addView(mContentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mHintView = (TextView) mContentView.findViewById(R.id.xlistview_footer_hint_textview);
	}

	public void setState(int state) {
		mHintView.setText(state == STATE_LOADING ? "正在加载..." : "查看更多");
	}

	public void hide() {
		mContentView.setVisibility(View.GONE);
	}

	public void show() {
		mContentView.setVisibility(View.VISIBLE);
	}

	@Override
	public void setOnClickListener(OnClickListener l) {
		super.setOnClickListener(l);
		// 点到文字上也算
		mHintView.setOnClickListener(l);
	}
}

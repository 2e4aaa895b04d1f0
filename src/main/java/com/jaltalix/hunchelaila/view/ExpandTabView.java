package com.jaltalix.hunchelaila.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jaltalix.hunchelaila.marry.R;

import java.util.ArrayList;

/**
 * 下拉筛选按钮：一排按钮，点按钮 i 在按钮下方弹出（或收起）面板 i。
 * 面板下面是半透明的遮罩，点遮罩收起面板。
 */
public class ExpandTabView extends LinearLayout {
	private ArrayList<TextView> mTabs = new ArrayList<TextView>();
	/** 每个面板外包一层：面板 + 遮罩 */
	private ArrayList<View> mPanels = new ArrayList<View>();
	private PopupWindow mPopupWindow;
	private int mSelectPosition = -1;
	private OnButtonClickListener mOnButtonClickListener;

	public ExpandTabView(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
	}

	public ExpandTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	/**
	 * 按钮文字和对应的面板，一一对应
	 */
	public void setValue(ArrayList<String> textArray, ArrayList<View> viewArray) {
		onPressBack();
		removeAllViews();
		mTabs.clear();
		mPanels.clear();
		LayoutInflater inflater = LayoutInflater.from(getContext());
		for (int i = 0; i < viewArray.size(); i++) {
			TextView tab = (TextView) inflater.inflate(
					R.layout.view_expand_tab_item, this, false);
			tab.setText(textArray.get(i));
			final int position = i;
			tab.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					onTabClick(position);
				}
			});
			addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
			mTabs.add(tab);

			mPanels.add(createPanel(viewArray.get(i)));
		}
	}

	/**
	 * 弹出区域：上面是面板，最高占三分之二，下面是遮罩
	 */
	private View createPanel(View view) {
		LinearLayout panel = new LinearLayout(getContext());
		panel.setOrientation(VERTICAL);
		FrameLayout content = new FrameLayout(getContext()) {
			@Override
			protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
				if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
					heightMeasureSpec = MeasureSpec.makeMeasureSpec(
							MeasureSpec.getSize(heightMeasureSpec) * 2 / 3,
							MeasureSpec.AT_MOST);
				}
				super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			}
		};
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		content.addView(view, new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		panel.addView(content, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		View shade = new View(getContext());
		shade.setBackgroundColor(0x80000000);
		shade.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onPressBack();
			}
		});
		panel.addView(shade, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		return panel;
	}

	private void onTabClick(int position) {
		boolean open = mSelectPosition != position;
		onPressBack();
		if (open) {
			showPanel(position);
		}
		if (mOnButtonClickListener != null) {
			mOnButtonClickListener.onClick(position);
		}
	}

	private void showPanel(int position) {
		int[] location = new int[2];
		getLocationOnScreen(location);
		int top = location[1] + getHeight();
		Rect frame = new Rect();
		getWindowVisibleDisplayFrame(frame);
		int height = frame.bottom - top;
		if (height <= 0) {
			height = LayoutParams.WRAP_CONTENT;
		}
		relayout(mPanels.get(position)); // 收起时面板里的列表可能来了数据
		mPopupWindow = new PopupWindow(mPanels.get(position),
				LayoutParams.MATCH_PARENT, height);
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				if (mSelectPosition >= 0 && mSelectPosition < mTabs.size()) {
					mTabs.get(mSelectPosition).setSelected(false);
				}
				mSelectPosition = -1;
			}
		});
		mSelectPosition = position;
		mTabs.get(position).setSelected(true);
		mPopupWindow.showAtLocation(this, Gravity.LEFT | Gravity.TOP, 0, top);
	}

	private static void relayout(View view) {
		view.forceLayout();
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				relayout(((ViewGroup) view).getChildAt(i));
			}
		}
	}

	/**
	 * 收起弹出的面板
	 * 
	 * @return 原来有面板弹出时返回 true
	 */
	public boolean onPressBack() {
		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
			mPopupWindow = null;
			return true;
		}
		return false;
	}

	public String getTitle(int position) {
		if (position < mTabs.size() && mTabs.get(position).getText() != null) {
			return mTabs.get(position).getText().toString();
		}
		return "";
	}

	public void setTitle(String valueText, int position) {
		if (position < mTabs.size()) {
			mTabs.get(position).setText(valueText);
		}
	}

	public void setOnButtonClickListener(OnButtonClickListener l) {
		mOnButtonClickListener = l;
	}

	@Override
	protected void onDetachedFromWindow() {
		// 页面关掉时一起收起，免得弹窗泄漏
		onPressBack();
		super.onDetachedFromWindow();
	}

	public interface OnButtonClickListener {
		public void onClick(int selectPosition);
	}
}

/*
 * A right-hand colour filter panel that lists fixed colour labels through TextAdapterright, on a
 * right-panel background. A tap sends the label at the tapped position to an OnSelectListener as
 * both the value and the display text, and stores it as showText, which getShowText returns. The
 * adapter is built without an item list, while the click handler indexes color_txt by position, so
 * the adapter's rows must follow this array's order.
 */
package com.jaltalix.hunchelaila.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.jaltalix.hunchelaila.adapter.TextAdapterright;
import com.jaltalix.hunchelaila.marry.R;

/**
 * 右边 -- 颜色筛选
 * 
 * 
 */
public class ViewRightImg extends RelativeLayout {
	private OnSelectListener mOnSelectListener;
	private TextAdapterright adapter;

	private String showText = "item1";
	private String mDistance;

	private ListView mListView;

	private Context mContext;
	/**
	 * Index 0 is the all-colours entry; several labels have a trailing space, which reaches the
	 * listener unchanged.
	 */
	private String[] color_txt = { "全部颜色", "黑 ", "红 ", "白 ", "多色", "随机" };

	public ViewRightImg(Context context) {
		super(context);
		init(context);
	}

	public String getShowText() {
		return showText;
	}

	private void init(Context context) {
		mContext = context;
		((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.view_distance, this, true);
		setBackgroundDrawable(getResources().getDrawable(
				R.drawable.choosearea_bg_right));
		mListView = (ListView) findViewById(R.id.listView);
		adapter = new TextAdapterright(context, R.drawable.choose_item_right,
				R.drawable.choose_eara_item_selector);

		adapter.setTextSize(17);

		if (null != mDistance) {
			for (int i = 0; i < color_txt.length; i++) {
				if (color_txt[i].equals(mDistance)) {
					adapter.setSelectedPositionNoNotify(i);
					showText = color_txt[i];
					break;
				}
			}
		}
		mListView.setAdapter(adapter);

		adapter.setOnItemClickListener(new TextAdapterright.OnItemClickListener() {

			@Override
			public void onItemClick(View view, int position) {
				// A position past the sixth label would throw ArrayIndexOutOfBoundsException, so
				// the adapter must show at most these six rows.
				if (null != mOnSelectListener) {
					showText = color_txt[position];
					mOnSelectListener.getValue(color_txt[position],
							color_txt[position]);
				}
			}
		});
	}

	public void setOnSelectListener(OnSelectListener onSelectListener) {
		mOnSelectListener = onSelectListener;
	}

	public void show() {

	}

	public void hide() {
	}

	/**
	 * In this panel both arguments receive the same colour label.
	 */
	public interface OnSelectListener {
		public void getValue(String value, String showText);
	}
}

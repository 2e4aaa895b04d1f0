/*
 * Shows a caller-supplied list of ComboImg items in a ListView through TextAdapters, on a
 * middle-panel background. A click reports the tapped item's image url to an OnSelectListener as
 * both the value and the display text, and stores that url as showText. getShowText returns the
 * last selection or the initial placeholder. The listener is read at click time, so it may be set
 * after construction.
 */
package com.jaltalix.hunchelaila.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.jaltalix.hunchelaila.adapter.TextAdapters;
import com.jaltalix.hunchelaila.bean.ComboImg;
import com.jaltalix.hunchelaila.marry.R;
import com.jaltalix.hunchelaila.utils.Utils;

import java.util.List;

/**
 * 左边的
 * 
 * 
 */
public class ViewLefts extends RelativeLayout {
	private OnSelectListener mOnSelectListener;
	private TextAdapters adapter;

	private String showText = "item1";
	private String mDistance;

	private ListView mListView;

	private Context mContext;
	/**
	 * The list is held by reference and the click handler indexes it by position, so it must keep
	 * matching the adapter's rows.
	 */
	private final List<ComboImg> items;

	public ViewLefts(Context context, final List<ComboImg> items) {
		super(context);
		this.items = items;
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
				R.drawable.choosearea_bg_mid));
		mListView = (ListView) findViewById(R.id.listView);
		adapter = new TextAdapters(context, items, R.drawable.choose_item_right,
				R.drawable.choose_eara_item_selector);

		adapter.setTextSize(17);

		if (null != mDistance) {
			for (int i = 0; i < items.size(); i++) {
				if (items.get(i).equals(mDistance)) {
					adapter.setSelectedPositionNoNotify(i);
					showText =items.get(i).getImg_url();
					break;
				}
			}
		}
		mListView.setAdapter(adapter);

		// This runs after setAdapter, so the adapter's items are in place when the height is set
		// from them.
		Utils.setListViewHeightBasedOnChildren(mListView);
		adapter.setOnItemClickListener(new TextAdapters.OnItemClickListener() {

			@Override
			public void onItemClick(View view, int position) {
				// showText changes only when a listener exists, so a click with no listener leaves
				// the previous text.
				if (null != mOnSelectListener) {
					showText = items.get(position).getImg_url();
					mOnSelectListener.getValue(items.get(position).getImg_url(),
							items.get(position).getImg_url());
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
	 * Receives a selection; in this panel both arguments carry the same image url.
	 */
	public interface OnSelectListener {
		public void getValue(String value, String showText);
	}
}

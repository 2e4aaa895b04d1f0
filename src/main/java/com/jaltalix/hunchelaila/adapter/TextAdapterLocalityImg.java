/*
 * Supplies the rows of a single-choice list of six fixed labels, each shown with an icon from the
 * parallel img array; the first row has no icon. The selection is tracked both by position and by
 * label text. setSelectedPosition stores both and refreshes the list, and getView highlights the
 * row whose label equals selectedText. That row's text gets the drawable given as sId, and the
 * others get the nId drawable. A tap on a label selects it and then notifies the listener set
 * through setOnItemClickListener.
 */
package com.jaltalix.hunchelaila.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltalix.hunchelaila.marry.R;

public class TextAdapterLocalityImg extends BaseAdapter {
	private Context mContext;
	private String[] mArrayData;
	private float textSize;
	/**
	 * -1 means nothing is selected.
	 */
	private int selectedPos = -1;
	private OnItemClickListener mOnItemClickListener;
	private View.OnClickListener onClickListener;
	private int normalDrawbleId;
	private Drawable selectedDrawble;
	/**
	 * Compared by equality with each row's label in getView; because it starts empty, no row is
	 * highlighted until a position is selected.
	 */
	private String selectedText = "";

	/**
	 * Parallel to img: label i is shown with img[i], and getCount is this array's length.
	 */
	private String[] mListData = { "全部类型", "拉风敞篷", "酷炫跑车", "霸气SUV", "贵族奢华", "时尚个性" };
	private int[] img = { R.drawable.lm0, R.drawable.lm2, R.drawable.lm3,
			R.drawable.lm4, R.drawable.lm5, R.drawable.lm6 };

	public TextAdapterLocalityImg(Context context, int sId, int nId) {
		mContext = context;
		// The selected background is resolved once, and that one Drawable instance is set on
		// whichever row is selected; the normal background is resolved again from its id for each
		// row.
		selectedDrawble = mContext.getResources().getDrawable(sId);
		normalDrawbleId = nId;

		init();
	}

	public TextAdapterLocalityImg(Context context, String[] arrayData, int sId, int nId) {
		mContext = context;
		mArrayData = arrayData;
		selectedDrawble = mContext.getResources().getDrawable(sId);
		normalDrawbleId = nId;

		init();
	}

	private void init() {
	}

	public void setSelectedPosition(int pos) {
		// For a pos below 6, this stores the position and its label and calls notifyDataSetChanged
		// so getView redraws the highlight; a pos of 6 or more leaves the selection unchanged.
		if (mListData != null && pos < mListData.length) {
			selectedPos = pos;
			selectedText = mListData[pos];
			notifyDataSetChanged();
		} else if (mListData != null && pos < mListData.length) {
			selectedPos = pos;
			selectedText = mListData[pos];
			notifyDataSetChanged();
		}
	}

	/**
	 * set selectedPosition without notify
	 * 
	 */
	public void setSelectedPositionNoNotify(int pos) {
		// The position is stored even when it is out of range, but the label changes only for an
		// in-range pos, and nothing is redrawn until the caller refreshes the list.
		selectedPos = pos;
		if (mListData != null && pos < mListData.length) {
			selectedText = mListData[pos];
		} else if (mListData != null && pos < mListData.length) {
			selectedText = mListData[pos];
		}
	}

	public int getSelectedPosition() {
		// The array bound applies here: with no arrayData given, a selectedPos of 8 returns -1,
		// and a selectedPos of 3 returns 3.
		if (mArrayData != null && selectedPos < mArrayData.length) {
			return selectedPos;
		} else if (mListData != null && selectedPos < mListData.length) {
			return selectedPos;
		}

		return -1;
	}

	public void setTextSize(float tSize) {
		// Applied in sp on every bind; it stays 0 until this method is called.
		this.textSize = tSize;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.choose_items, parent, false);
			holder = new ViewHolder();
			holder.choose_item_linear = (LinearLayout) convertView
					.findViewById(R.id.choose_item_linear);
			holder.choose_item_iv = (ImageView) convertView
					.findViewById(R.id.choose_item_iv);
			holder.choose_item_tv = (TextView) convertView
					.findViewById(R.id.choose_item_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The label comes from mListData, which is non-null from construction; the empty default
		// covers a position past its end.
		String mString = "";
		if (mListData != null) {
			if (position < mListData.length) {
				mString = mListData[position];
			}
		} else if (mArrayData != null) {
			if (position < mArrayData.length) {
				mString = mArrayData[position];
			}

		}
		// Any label containing 不限 is shown as just 不限.
		if (mString.contains("不限")) {
			holder.choose_item_tv.setText("不限");
		} else {
			holder.choose_item_tv.setText(mString);
		}

		holder.choose_item_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		// Row 0 shows no icon; every other row sets its icon to VISIBLE, so a row recycled from
		// position 0 shows its icon again.
		if (position == 0) {
			holder.choose_item_iv.setVisibility(View.GONE);
		} else {
			// a recycled row may come from position 0 with its icon hidden
			holder.choose_item_iv.setVisibility(View.VISIBLE);
			holder.choose_item_iv.setImageResource(img[position]);
		}

		// Rows are matched by label text, not by position, so every row whose label equals
		// selectedText is highlighted.
		if (selectedText != null && selectedText.equals(mString)) {
			holder.choose_item_tv.setBackgroundDrawable(selectedDrawble);
		} else {
			holder.choose_item_tv.setBackgroundDrawable(mContext
					.getResources().getDrawable(normalDrawbleId));
		}
		// Padding is set after the background because setting a background drawable can replace
		// the view's padding with the drawable's own.
		holder.choose_item_tv.setPadding(20, 0, 0, 0);
		holder.choose_item_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The position captured at bind time becomes the selection; setSelectedPosition
				// refreshes the list before the listener is told.
				selectedPos = position;
				setSelectedPosition(selectedPos);

				if (mOnItemClickListener != null) {
					mOnItemClickListener.onItemClick(v, selectedPos);
				}
			}
		});

		return convertView;
	}

	class ViewHolder {
		LinearLayout choose_item_linear;
		ImageView choose_item_iv;
		TextView choose_item_tv;
	}

	public void setOnItemClickListener(OnItemClickListener l) {
		this.mOnItemClickListener = l;
	}

	@Override
	public int getCount() {
		return mListData.length;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public interface OnItemClickListener {
		void onItemClick(View v, int pos);
	}

}

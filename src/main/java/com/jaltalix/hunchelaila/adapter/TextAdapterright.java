/*
 * Supplies the rows of a single-choice list of six fixed labels from color_txt, each shown with
 * the matching image from img_pic; the first row has no image. The selected row is the one whose
 * label equals selectedText. Its whole row layout gets the sId drawable as its background, and the
 * other rows get the nId drawable. setSelectedPosition records a choice and refreshes the list. A
 * tap anywhere on a row does the same and then notifies the listener set through
 * setOnItemClickListener.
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
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

public class TextAdapterright extends BaseAdapter {
	private Context mContext;
	private List<String> mListData;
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
	 * Starts empty, so no row is highlighted until a position is selected.
	 */
	private String selectedText = "";
	private ImageLoader imageLoader = null;
	/**
	 * Parallel to color_txt: label i is shown with img_pic[i], except at position 0, which shows
	 * no image.
	 */
	private int[] img_pic = { R.drawable.img_spinner_with,
			R.drawable.img_color_black, R.drawable.img_color_red,
			R.drawable.img_color_withe, R.drawable.img_color_duose,
			R.drawable.img_color_suiji };
	/**
	 * Its length sets getCount, and it bounds the positions that setSelectedPosition accepts
	 * first.
	 */
	private String[] color_txt = { "全部颜色", "黑", "红", "白", "多色", "随机" };

	public TextAdapterright(Context context, int sId, int nId) {
		mContext = context;
		selectedDrawble = mContext.getResources().getDrawable(sId);
		normalDrawbleId = nId;

		init();
	}

	public TextAdapterright(Context context, String[] arrayData, int sId, int nId) {
		mContext = context;
		mArrayData = arrayData;
		selectedDrawble = mContext.getResources().getDrawable(sId);
		normalDrawbleId = nId;

		init();
	}

	private void init() {
		// Both constructors run this, so the singleton is configured with defaults for this
		// context before the adapter is used.
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
	}

	public void setSelectedPosition(int pos) {
		// color_txt is a non-null six-entry array, so a pos below 6 is stored with its label and
		// redraws the list. For a pos of 6 or more, the mArrayData branch stores that entry's
		// label, but only when arrayData was given and is long enough.
		if (color_txt != null && pos < color_txt.length) {
			selectedPos = pos;
			selectedText = color_txt[pos];
			notifyDataSetChanged();
		} else if (mArrayData != null && pos < mArrayData.length) {
			selectedPos = pos;
			selectedText = mArrayData[pos];
			notifyDataSetChanged();
		}
	}

	/**
	 * set selectedPosition without notify
	 * 
	 */
	public void setSelectedPositionNoNotify(int pos) {
		// The position is stored even when it is out of range; the label changes only when one of
		// the two arrays covers pos, and nothing is redrawn here.
		selectedPos = pos;
		if (color_txt != null && pos < color_txt.length) {
			selectedText = color_txt[pos];
		} else if (mArrayData != null && pos < mArrayData.length) {
			selectedText = mArrayData[pos];
		}
	}

	public int getSelectedPosition() {
		// mArrayData is checked first here, the reverse order of setSelectedPosition. With no
		// arrayData given, a selectedPos below 6 is returned and anything else gives -1.
		if (mArrayData != null && selectedPos < mArrayData.length) {
			return selectedPos;
		} else if (color_txt != null && selectedPos < color_txt.length) {
			return selectedPos;
		}

		return -1;
	}

	public void setTextSize(float tSize) {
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
		String mString = "";
		// The label comes from color_txt, which is non-null from construction; the empty default
		// covers a position past its end.
		if (color_txt != null) {
			if (position < color_txt.length) {
				mString = color_txt[position];
			}
		} else if (mArrayData != null) {
			if (position < mArrayData.length) {
				mString = mArrayData[position];
			}

		}
		if (mString.contains("不限")) {
			holder.choose_item_tv.setText("不限");
		} else {
			holder.choose_item_tv.setText(mString);
		}

		holder.choose_item_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		// Row 0 shows no image; every other row sets its image to VISIBLE, so a row recycled from
		// position 0 shows its image again.
		if (position == 0) {
			holder.choose_item_iv.setVisibility(View.GONE);
		} else {
			// a recycled row may come from position 0 with its icon hidden
			holder.choose_item_iv.setVisibility(View.VISIBLE);
			holder.choose_item_iv.setImageResource(img_pic[position]);
		}

		// The highlight goes on the whole row layout, not just the text, and rows are matched by
		// label text rather than by position.
		if (selectedText != null && selectedText.equals(mString)) {
			holder.choose_item_linear.setBackgroundDrawable(selectedDrawble);
		} else {
			holder.choose_item_linear.setBackgroundDrawable(mContext
					.getResources().getDrawable(normalDrawbleId));
		}
		// Padding is set after the background because setting a background drawable can replace
		// the view's padding with the drawable's own.
		holder.choose_item_linear.setPadding(20, 0, 0, 0);
		// The listener sits on the row layout, so a tap on either the image or the text selects
		// the row.
		holder.choose_item_linear.setOnClickListener(new View.OnClickListener() {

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

	public interface OnItemClickListener {
		public void onItemClick(View view, int position);
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.mOnItemClickListener = listener;
	}

	@Override
	public int getCount() {
		// Always six, from the fixed color_txt array, whatever arrayData was passed in.
		return color_txt.length;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

}

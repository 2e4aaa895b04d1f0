/*
 * Shows ComboImg entries as selectable rows of text plus an optional logo and tracks one
 * selection. The selection is kept twice, as an index and as the row's name text, and getView
 * highlights any row whose name equals selectedText, so the highlight follows the name rather than
 * the index. A click updates the selection and redraws through notifyDataSetChanged, and only then
 * reports the index to the registered OnItemClickListener. The text size must be given through
 * setTextSize before rows are drawn; otherwise rows get size 0.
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

import com.jaltalix.hunchelaila.bean.ComboImg;
import com.jaltalix.hunchelaila.marry.R;
import com.jaltalix.hunchelaila.utils.ImageLoaderUtil;
import com.jaltalix.hunchelaila.utils.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

/**
 * 品牌筛选列表，与 TextAdapterright 同样的行：名字取 getImg_url()，标志图取 getThumb_url()。
 * mListData 就是调用方的列表，调用方在构造之后才填充它，所以行数和内容每次都现读。
 */
public class TextAdapters extends BaseAdapter {
	private Context mContext;
	private List<ComboImg> mListData;
	private float textSize;
	/**
	 * -1 means nothing has been selected yet.
	 */
	private int selectedPos = -1;
	private OnItemClickListener mOnItemClickListener;
	/**
	 * Kept as a resource id and turned into a new Drawable for every unselected row, whereas
	 * selectedDrawble is loaded once and shared.
	 */
	private int normalDrawbleId;
	private Drawable selectedDrawble;
	/**
	 * Name of the selected row; getView compares each row's name against it to decide the
	 * highlight.
	 */
	private String selectedText = "";
	private ImageLoader imageLoader = null;

	public TextAdapters(Context context, List<ComboImg> listData, int sId, int nId) {
		mContext = context;
		mListData = listData;
		selectedDrawble = mContext.getResources().getDrawable(sId);
		normalDrawbleId = nId;

		imageLoader = ImageLoader.getInstance();
		if (!imageLoader.isInited()) {
			imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
		}
	}

	/**
	 * Accepts only positions below the list size. For an accepted position it records both the
	 * index and the name and redraws; for example, pos 5 on a 3-item list changes nothing.
	 */
	public void setSelectedPosition(int pos) {
		if (mListData != null && pos < mListData.size()) {
			selectedPos = pos;
			selectedText = mListData.get(pos).getImg_url();
			notifyDataSetChanged();
		}
	}

	/**
	 * set selectedPosition without notify
	 * 
	 */
	public void setSelectedPositionNoNotify(int pos) {
		// Unlike setSelectedPosition, the index is stored even when it is out of range, while the
		// name, and so the highlight, stays as it was. Because nothing is redrawn, the caller must
		// refresh the list for the change to show.
		selectedPos = pos;
		if (mListData != null && pos < mListData.size()) {
			selectedText = mListData.get(pos).getImg_url();
		}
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
			// 图标宽度随行高按比例缩放，较大的标志图不会把文字挤出
			holder.choose_item_iv.setAdjustViewBounds(true);
			holder.choose_item_tv = (TextView) convertView
					.findViewById(R.id.choose_item_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ComboImg item = mListData.get(position);
		// img_url carries the display name here, not an image address. A null name becomes "" so
		// that the contains and equals calls below cannot throw.
		String mString = item.getImg_url();
		if (mString == null) {
			mString = "";
		}
		// Any name that contains 不限, including a longer label with that word in it, is shown as
		// just 不限.
		if (mString.contains("不限")) {
			holder.choose_item_tv.setText("不限");
		} else {
			holder.choose_item_tv.setText(mString);
		}

		// Applied on every bind, so a size given through setTextSize shows on rows drawn after
		// that call.
		holder.choose_item_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		// 没有标志图的品牌不显示图标；复用的行要重新设为可见
		if (StringUtils.isEmpty(item.getThumb_url())) {
			holder.choose_item_iv.setVisibility(View.GONE);
		} else {
			holder.choose_item_iv.setVisibility(View.VISIBLE);
			imageLoader.displayImage(item.getThumb_url(), holder.choose_item_iv,
					ImageLoaderUtil.getDisplayImageOptions(R.drawable.car_placeholder2x));
		}

		// 按名字高亮整行
		if (selectedText != null && selectedText.equals(mString)) {
			holder.choose_item_linear.setBackgroundDrawable(selectedDrawble);
		} else {
			holder.choose_item_linear.setBackgroundDrawable(mContext
					.getResources().getDrawable(normalDrawbleId));
		}
		// 换背景会重置内边距，所以在设背景之后再设
		holder.choose_item_linear.setPadding(20, 0, 0, 0);
		// A new listener is attached on each bind and captures this call's position, so a recycled
		// row always reports the position it currently shows.
		holder.choose_item_linear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				selectedPos = position;
				// 先选中并刷新，再通知监听器
				setSelectedPosition(selectedPos);

				// The listener is optional; with none registered, a click still changes the
				// selection.
				if (mOnItemClickListener != null) {
					mOnItemClickListener.onItemClick(v, selectedPos);
				}
			}
		});

		return convertView;
	}

	/**
	 * An inner, non-static class, so each holder keeps a reference to the adapter.
	 */
	class ViewHolder {
		LinearLayout choose_item_linear;
		ImageView choose_item_iv;
		TextView choose_item_tv;
	}

	/**
	 * Row-click callback; it receives the clicked row view and its position after the selection
	 * has already been updated.
	 */
	public interface OnItemClickListener {
		public void onItemClick(View view, int position);
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.mOnItemClickListener = listener;
	}

	@Override
	public int getCount() {
		return mListData.size();
	}

	@Override
	public Object getItem(int position) {
		return mListData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

}

/*
 * Adapter for package (combo) rows: image, head car, optional follow car, hours and kilometres,
 * package price and a struck-through market price. Rows are recycled through a ViewHolder. mList
 * is protected so that the paging subclass can append to it and clear it.
 */
package com.jaltalix.hunchelaila.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltalix.hunchelaila.bean.ComBobean;
import com.jaltalix.hunchelaila.marry.R;
import com.jaltalix.hunchelaila.utils.ImageLoaderUtil;
import com.jaltalix.hunchelaila.utils.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

/**
 * 浪漫套餐列表（首页）：图片、头车和跟车及数量、时长/公里、套餐价、划线的市场价。
 */
public class MarryComboAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Protected so that MarryComboAdapters can add to and clear the same list that getCount and
	 * getView read.
	 */
	protected List<ComBobean> mList;
	private ImageLoader imageLoder;

	public MarryComboAdapter(Context mContext, List<ComBobean> mList) {
		this.mContext = mContext;
		this.mList = mList;
		imageLoder = ImageLoader.getInstance();
		if (!imageLoder.isInited()) {
			imageLoder.init(ImageLoaderConfiguration.createDefault(mContext));
		}
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	/**
	 * 返回该行的 ComBobean
	 */
	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_combo, parent, false);
			holder = new ViewHolder();
			holder.img = (ImageView) convertView.findViewById(R.id.item_combo_img);
			holder.head = (TextView) convertView.findViewById(R.id.item_combo_head);
			holder.follow = (TextView) convertView.findViewById(R.id.item_combo_follow);
			holder.hourkm = (TextView) convertView.findViewById(R.id.item_combo_hourkm);
			holder.price = (TextView) convertView.findViewById(R.id.item_combo_price);
			holder.market = (TextView) convertView.findViewById(R.id.item_combo_market);
			// The strike-through flag is set once when the row is inflated; a recycled row keeps
			// it.
			holder.market.setPaintFlags(holder.market.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ComBobean comb = mList.get(position);
		imageLoder.displayImage(comb.getImg(), holder.img,
				ImageLoaderUtil.getDisplayImageOptions(R.drawable.car_placeholder2x));
		// 例如 “头车：奔驰S级 ×1”
		holder.head.setText("头车：" + comb.getHead_name() + " ×" + comb.getHead_count());
		// 没有跟车的套餐不显示跟车行
		if (StringUtils.isEmpty(comb.getFollow_name())) {
			holder.follow.setVisibility(View.GONE);
		} else {
			holder.follow.setVisibility(View.VISIBLE);
			holder.follow.setText("跟车：" + comb.getFollow_name() + " ×" + comb.getFollow_count());
		}
		// Example: 4 hours and 50 km show as "4小时50公里"; a total price of 1999 shows as "￥1999".
		holder.hourkm.setText(comb.getHour() + "小时" + comb.getKm() + "公里");
		holder.price.setText("￥" + comb.getTotal_price());
		holder.market.setText("市场价￥" + comb.getMarket_price());
		return convertView;
	}

	static class ViewHolder {
		ImageView img;
		TextView head;
		TextView follow;
		TextView hourkm;
		TextView price;
		TextView market;
	}
}

/*
 * Shows a growing list of car combinations (CombinationBean) in rows that give a title of brand,
 * series and model year, a starting price, colour, a lead-car or following-car marker, hire hours
 * and kilometres, and a car image. Data enters only through addMore, which appends and refreshes
 * the list. clearDeviceList2 empties the list without notifying, so the caller must trigger a
 * refresh itself, for example by calling addMore afterwards. Rows are recycled through a
 * FreedomViewHolder stored as the view's tag.
 */
package com.jaltalix.hunchelaila.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltalix.hunchelaila.bean.CombinationBean;
import com.jaltalix.hunchelaila.marry.R;
import com.jaltalix.hunchelaila.utils.ImageLoaderUtil;
import com.jaltalix.hunchelaila.utils.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 自由组合
 * 
 */
public class FreedomBaseAdapter extends BaseAdapter {

	/**
	 * Owned by the adapter; it starts empty and grows only through addMore.
	 */
	private ArrayList<CombinationBean> mList = new ArrayList<CombinationBean>();
	private Context mContext;
	private ImageLoader imageLoader = null;

	public FreedomBaseAdapter(Context mContext) {
		this.mContext = mContext;
		imageLoader = ImageLoader.getInstance();
	}

	/**
	 * Appends after the existing items and redraws; for example, 10 items plus a page of 10 gives
	 * getCount() 20.
	 */
	public void addMore(ArrayList<CombinationBean> more) {
		mList.addAll(more);
		notifyDataSetChanged();
	}

	// 清除所有数据
	public void clearDeviceList2() {
		// No notifyDataSetChanged here, so the list on screen is not redrawn until the caller
		// refreshes it.
		if (mList != null)
			mList.clear();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		// Unlike the other adapters here, this returns the bean itself.
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class FreedomViewHolder {

		private ImageView freedombaseadapter_Iv_heacar; // 车辆图片
		private ImageView freedombaseadapter_iv_carheader;// 车头图片
		private TextView freedombaseadapter_tv_carname;// combo车辆名称
		private TextView freedombaseadapter_tv_carnumber;// combo车辆价格
		private TextView combotvcar_name;// 车辆颜色
		private TextView freedom_tv_headn;// 车子是车头还是跟车
		private TextView freedombase_ycsd;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FreedomViewHolder freedom;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.freedombaseadapter_main, null);
			freedom = new FreedomViewHolder();

			freedom.freedombaseadapter_Iv_heacar = (ImageView) convertView
					.findViewById(R.id.freedombaseadapter_Iv_heacar);
			freedom.freedombaseadapter_iv_carheader = (ImageView) convertView
					.findViewById(R.id.freedombaseadapter_iv_carheader);
			freedom.freedombaseadapter_tv_carname = (TextView) convertView
					.findViewById(R.id.freedombaseadapter_tv_carname);
			freedom.freedombaseadapter_tv_carnumber = (TextView) convertView
					.findViewById(R.id.freedombaseadapter_tv_carnumber);
			freedom.combotvcar_name = (TextView) convertView
					.findViewById(R.id.combotvcar_name);
			freedom.freedom_tv_headn = (TextView) convertView
					.findViewById(R.id.freedom_tv_headn);
			freedom.freedombase_ycsd = (TextView) convertView
					.findViewById(R.id.freedombase_ycsd);
			convertView.setTag(freedom);
		} else {
			freedom = (FreedomViewHolder) convertView.getTag();
		}

		CombinationBean bean = mList.get(position);
		// toString() is called on the brand and series names, so both must be non-null; brand "A",
		// series "B", model "2018" produce "AB 2018款".
		if (!StringUtils.isEmpty(bean.getBrand_name().toString())) {
			freedom.freedombaseadapter_tv_carname.setText(bean.getBrand_name()
					.toString()
					+ bean.getSeries_name().toString()
					+ " "
					+ bean.getModel()
					+ "款");
		} else {
			freedom.freedombaseadapter_tv_carname.setText("");
		}
		// The price line depends on the series name being present, not on the price; a total_price
		// of 1200 shows "￥1200/起".
		if (!StringUtils.isEmpty(bean.getSeries_name().toString())) {
			freedom.freedombaseadapter_tv_carnumber.setText("￥"
					+ bean.getTotal_price() + "/起");
		} else {
			freedom.freedombaseadapter_tv_carnumber.setText("");
		}
		if (!StringUtils.isEmpty(bean.getColor())) {
			freedom.combotvcar_name.setText("颜色：" + bean.getColor());
		} else {
			freedom.combotvcar_name.setText("");
		}

		// "1" marks the lead car (头车) and "2" a following car (跟车). Any other value clears the
		// icon and label. A null car_type throws.
		if (bean.getCar_type().equals("1")) {
			freedom.freedombaseadapter_iv_carheader
					.setBackgroundResource(R.drawable.img_suitheardcar);
			freedom.freedom_tv_headn.setText("头车");
		} else if (bean.getCar_type().equals("2")) {
			freedom.freedombaseadapter_iv_carheader
					.setBackgroundResource(R.drawable.img_suitfoncar);
			freedom.freedom_tv_headn.setText("跟车");
		} else {
			// Resource id 0 removes the background, so a recycled row does not keep the previous
			// car's icon.
			freedom.freedombaseadapter_iv_carheader.setBackgroundResource(0);
			freedom.freedom_tv_headn.setText("");
		}


		// Both values are required; hour "5" and km "50" give "5小时50公里", and if either is missing
		// the text is cleared.
		if (!StringUtils.isEmpty(bean.getHour()) && !StringUtils.isEmpty(bean.getKm())) {
			freedom.freedombase_ycsd.setText(bean.getHour() + "小时"
					+ bean.getKm() + "公里");
		} else {
			freedom.freedombase_ycsd.setText("");
		}
		// Loaded for every row, with car_placeholder2x set in the display options.
		imageLoader.displayImage(bean.getImg(),
				freedom.freedombaseadapter_Iv_heacar,
				ImageLoaderUtil.getDisplayImageOptions(R.drawable.car_placeholder2x));

		return convertView;
	}

}

/*
 * Adapter for car rows: image, name, distance, type, address, half-day rent and basic hours and
 * kilometres. Rows are recycled through a ViewHolder, and the shared ImageLoader singleton is
 * initialised if needed.
 */
package com.jaltalix.hunchelaila.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltalix.hunchelaila.bean.CarModel;
import com.jaltalix.hunchelaila.marry.R;
import com.jaltalix.hunchelaila.utils.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

/**
 * 婚车列表（MarryCarActivity）：图片、车名、车型、距离、地点、半天价格、基本时长和公里。
 */
public class MyBaseAdapter extends BaseAdapter {

	private Context mContext;
	private List<CarModel> mList;
	private ImageLoader imageLoder;

	/**
	 * Initialises the shared ImageLoader with default settings only when no other component has
	 * done so yet.
	 */
	public MyBaseAdapter(Context mContext, List<CarModel> mList) {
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
		// A new row is inflated and its views are looked up once. Recycled rows reuse the holder
		// stored in their tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_car, parent, false);
			holder = new ViewHolder();
			holder.img = (ImageView) convertView.findViewById(R.id.item_car_img);
			holder.name = (TextView) convertView.findViewById(R.id.item_car_name);
			holder.distance = (TextView) convertView.findViewById(R.id.item_car_distance);
			holder.type = (TextView) convertView.findViewById(R.id.item_car_type);
			holder.address = (TextView) convertView.findViewById(R.id.item_car_address);
			holder.price = (TextView) convertView.findViewById(R.id.item_car_price);
			holder.hourkm = (TextView) convertView.findViewById(R.id.item_car_hourkm);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CarModel car = mList.get(position);
		// img_url 是车辆图片数组中第一张的缩略图
		imageLoder.displayImage(car.getImg_url(), holder.img,
				ImageLoaderUtil.getDisplayImageOptions(R.drawable.car_placeholder2x));
		// Every text field is set on each call, so recycled rows never keep values from an earlier
		// car.
		holder.name.setText(car.getCar_name());
		holder.distance.setText(car.getDistance());
		holder.type.setText(car.getType());
		holder.address.setText(car.getAddress());
		// 例如租金 800 显示 “￥800/半天”，基本 4 小时 50 公里显示 “4小时50公里”
		holder.price.setText("￥" + car.getRent() + "/半天");
		holder.hourkm.setText(car.getBasic_time() + "小时" + car.getBasic_miles() + "公里");
		return convertView;
	}

	static class ViewHolder {
		ImageView img;
		TextView name;
		TextView distance;
		TextView type;
		TextView address;
		TextView price;
		TextView hourkm;
	}
}

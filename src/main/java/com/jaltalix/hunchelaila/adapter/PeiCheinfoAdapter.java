/*
 * Binds PeiCheBean entries to list rows using the view-holder pattern. getView inflates
 * item_peiche only when no recycled row is available, caches the child views in a ViewHolder
 * stored as the row's tag, and then fills them from the bean at that position. Images are loaded
 * by the shared Universal Image Loader singleton, which the constructor initializes with a default
 * configuration only if nothing has initialized it yet.
 */
package com.jaltalix.hunchelaila.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltalix.hunchelaila.bean.PeiCheBean;
import com.jaltalix.hunchelaila.marry.R;
import com.jaltalix.hunchelaila.utils.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

/**
 * 套餐订单的配车信息：每行一辆车的图片、车名（颜色、类型）、车牌号、司机姓名和电话、数量。
 */
public class PeiCheinfoAdapter extends BaseAdapter {

	private Context mContext;
	private List<PeiCheBean> mList;
	/**
	 * Process-wide ImageLoader instance, shared with every other caller of getInstance.
	 */
	private ImageLoader imageLoder;

	public PeiCheinfoAdapter(Context mContext, List<PeiCheBean> mList) {
		this.mContext = mContext;
		this.mList = mList;
		imageLoder = ImageLoader.getInstance();
		// Init is skipped when the loader is already initialized, so a configuration set up
		// elsewhere is kept.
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
		// A null convertView means there is no recycled row, so a new one is inflated. Otherwise
		// the holder saved in the row's tag is reused, which avoids repeated findViewById lookups.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_peiche, parent, false);
			holder = new ViewHolder();
			holder.img = (ImageView) convertView.findViewById(R.id.item_peiche_img);
			holder.car_name = (TextView) convertView.findViewById(R.id.item_peiche_car_name);
			holder.count = (TextView) convertView.findViewById(R.id.item_peiche_count);
			holder.car_number = (TextView) convertView.findViewById(R.id.item_peiche_car_number);
			holder.driver = (TextView) convertView.findViewById(R.id.item_peiche_driver);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		PeiCheBean bean = mList.get(position);
		// Every field is set on every call, because a recycled row still shows the previous bean's
		// values.
		imageLoder.displayImage(bean.getImg_url(), holder.img,
				ImageLoaderUtil.getDisplayImageOptions(R.drawable.car_placeholder2x));
		// 例如 “奔驰S级 白 头车”
		holder.car_name.setText(bean.getCar_name() + " " + bean.getColor() + " " + bean.getType());
		// Concatenation turns a count of 2 into "×2". A null value in any of these concatenations
		// appears as the literal text null.
		holder.count.setText("×" + bean.getCount());
		holder.car_number.setText("车牌号：" + bean.getCar_number());
		holder.driver.setText("司机：" + bean.getName() + "  " + bean.getMobile());
		return convertView;
	}

	/**
	 * Static, so it holds no reference to the adapter; one instance is created per inflated row
	 * and kept as that row's tag.
	 */
	static class ViewHolder {
		ImageView img;
		TextView car_name;
		TextView count;
		TextView car_number;
		TextView driver;
	}
}

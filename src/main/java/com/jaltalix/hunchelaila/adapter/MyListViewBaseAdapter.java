/*
 * Adapter for suit package rows: head-car and follow-car images, a remark, head and follow cars
 * with their counts, sale price, a struck-through market price, and sold and praise counts. Rows
 * are recycled through a ViewHolder. The follow-car views are shown or hidden for each row
 * according to whether the package has a follow car.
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

import com.jaltalix.hunchelaila.bean.Suitbean;
import com.jaltalix.hunchelaila.marry.R;
import com.jaltalix.hunchelaila.utils.ImageLoaderUtil;
import com.jaltalix.hunchelaila.utils.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

/**
 * 首页套餐（suit）列表：头车和跟车图片、说明、头车/跟车及数量、售价、划线的市场价、已售和好评数。
 */
public class MyListViewBaseAdapter extends BaseAdapter {

	private Context mContext;
	private List<Suitbean> mList;
	private ImageLoader imageLoder;

	/**
	 * Initialises the shared ImageLoader singleton with default settings only if nothing else has
	 * initialised it yet.
	 */
	public MyListViewBaseAdapter(Context mContext, List<Suitbean> mList) {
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
		// Inflation and the findViewById lookups run only for new rows. Recycled rows take their
		// holder from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_suit, parent, false);
			holder = new ViewHolder();
			holder.img_hea = (ImageView) convertView.findViewById(R.id.item_suit_img_hea);
			holder.img_foo = (ImageView) convertView.findViewById(R.id.item_suit_img_foo);
			holder.remark = (TextView) convertView.findViewById(R.id.item_suit_remark);
			holder.hea = (TextView) convertView.findViewById(R.id.item_suit_hea);
			holder.foo = (TextView) convertView.findViewById(R.id.item_suit_foo);
			holder.sale_price = (TextView) convertView.findViewById(R.id.item_suit_sale_price);
			holder.market_price = (TextView) convertView.findViewById(R.id.item_suit_market_price);
			// The strike-through flag is applied once at inflation and kept when the row is
			// recycled.
			holder.market_price.setPaintFlags(holder.market_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			holder.count = (TextView) convertView.findViewById(R.id.item_suit_count);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Suitbean suit = mList.get(position);
		// The head-car image is loaded for every row; the follow-car image is loaded only in the
		// branch below.
		imageLoder.displayImage(suit.getImg_hea(), holder.img_hea,
				ImageLoaderUtil.getDisplayImageOptions(R.drawable.car_placeholder2x));
		holder.remark.setText(suit.getRemark());
		holder.hea.setText("头车：" + suit.getHea_car() + " ×" + suit.getHea_count());
		// 没有跟车的套餐不显示跟车图片和跟车行
		if (StringUtils.isEmpty(suit.getFoo_car())) {
			holder.img_foo.setVisibility(View.GONE);
			holder.foo.setVisibility(View.GONE);
		} else {
			// Both follow views are made visible again explicitly, because a recycled row may have
			// been hidden for a package without a follow car.
			holder.img_foo.setVisibility(View.VISIBLE);
			holder.foo.setVisibility(View.VISIBLE);
			// The follow image is requested only when a follow car exists, so a hidden row never
			// starts a load.
			imageLoder.displayImage(suit.getImg_foo(), holder.img_foo,
					ImageLoaderUtil.getDisplayImageOptions(R.drawable.car_placeholder2x));
			holder.foo.setText("跟车：" + suit.getFoo_car() + " ×" + suit.getFoo_count());
		}
		holder.sale_price.setText("￥" + suit.getSale_price());
		holder.market_price.setText("市场价￥" + suit.getMarket_price());
		// Example: 12 sold and 5 praises show as "已售12  好评5", with two spaces between the parts.
		holder.count.setText("已售" + suit.getPay_count() + "  好评" + suit.getPraise_count());
		return convertView;
	}

	static class ViewHolder {
		ImageView img_hea;
		ImageView img_foo;
		TextView remark;
		TextView hea;
		TextView foo;
		TextView sale_price;
		TextView market_price;
		TextView count;
	}
}

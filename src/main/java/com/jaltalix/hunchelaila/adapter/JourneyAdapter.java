/*
 * Lists motorcade cars (MyMotorcade) showing name, a checkbox mirroring the car's isBool flag,
 * number, half-day price, the half text and a picture. For a checked car the row also shows the
 * lead-car fee and an extra layout. Each row has a delete text whose clicks go to the listener
 * registered through setOnRightItemClickListener, along with the row position. The constructor
 * initialises the shared ImageLoader singleton with a default configuration before any row loads
 * images.
 */
package com.jaltalix.hunchelaila.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltalix.hunchelaila.bean.MyMotorcade;
import com.jaltalix.hunchelaila.bean.ViewHolders;
import com.jaltalix.hunchelaila.marry.R;
import com.jaltalix.hunchelaila.utils.ImageLoaderUtil;
import com.jaltalix.hunchelaila.utils.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

public class JourneyAdapter extends BaseAdapter {

	private List<MyMotorcade> mList;
	private Context mContext;
	ImageLoader imageLoder;

	public JourneyAdapter(Context mContext, List<MyMotorcade> mList) {
		this.mContext = mContext;
		this.mList = mList;
		imageLoder = ImageLoader.getInstance();
		// Configures the process-wide ImageLoader singleton returned by getInstance().
		imageLoder.init(ImageLoaderConfiguration.createDefault(mContext));

	}

	/**
	 * Public wrapper so callers can redraw after changing the list they passed in.
	 */
	public void notifyChanged() {
		notifyDataSetChanged();
	}

	private int mRightWidth = 0;

	private boolean bool = false;

	/**
	 * Holder kept as a field and reassigned on each getView call.
	 */
	ViewHolders holder = null;

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			holder = new ViewHolders();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.journey_listview_item, null);

			holder.item_left = (RelativeLayout) convertView
					.findViewById(R.id.item_left);
			holder.item_right = (RelativeLayout) convertView
					.findViewById(R.id.item_right);
			holder.mCarname = (TextView) convertView
					.findViewById(R.id.journey_listview_item_tvCar_name);
			holder.mGongli = (TextView) convertView
					.findViewById(R.id.journey_listview_item_tvCar_gongli);
			holder.mImg = (ImageView) convertView
					.findViewById(R.id.journey_listview_item_img);
			holder.mPrice = (TextView) convertView
					.findViewById(R.id.journey_listview_item_tvCar_jia);
			holder.number = (TextView) convertView
					.findViewById(R.id.journey_listview_item_tvCar_number);
			holder.journey_listview_item_radiobut = (CheckBox) convertView
					.findViewById(R.id.journey_listview_item_radiobut);

			holder.journey_listview_item_tvCar_chedidian = (TextView) convertView
					.findViewById(R.id.journey_listview_item_tvCar_chedidian);
			holder.journey_listview_item_linearlay = (LinearLayout) convertView
					.findViewById(R.id.journey_listview_item_linearlay);
			holder.journey_listview_item_tvdelete = (TextView) convertView
					.findViewById(R.id.journey_listview_item_tvdelete);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolders) convertView.getTag();
		}

		MyMotorcade car = mList.get(position);
		holder.mCarname.setText(car.getName());
		// Set from the model on every bind so a recycled row never keeps another car's check
		// state.
		holder.journey_listview_item_radiobut.setChecked(car.isBool());
		// The listener is replaced on every bind so the captured position matches the car now
		// shown in this row.
		holder.journey_listview_item_tvdelete
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Clicks are ignored while no listener is registered.
						if (null != mListener) {
							mListener.onRightItemClick(v, position);
						}

					}
				});

		// For a checked car with header_car_price 200 the row reads "头车费用￥200"; unchecked rows
		// hide both views.
		if (car.isBool()) {
			holder.journey_listview_item_tvCar_chedidian.setVisibility(View.VISIBLE);
			holder.journey_listview_item_tvCar_chedidian.setText("头车费用￥"+car.getHeader_car_price());
			holder.journey_listview_item_linearlay.setVisibility(View.VISIBLE);
		} else {
			holder.journey_listview_item_tvCar_chedidian.setVisibility(View.GONE);
			holder.journey_listview_item_linearlay.setVisibility(View.GONE);
		}

		if (!StringUtils.isEmpty(car.getNumber())) {
			holder.number.setText(car.getNumber());
		} else {
			holder.number.setText("");
		}
		if (!StringUtils.isEmpty(car.getPrice() + "")) {
			// A price of 300 shows "￥300/半天".
			holder.mPrice.setText("￥" + car.getPrice() + "/半天");
		}
		if (!StringUtils.isEmpty(car.getHalf())) {
			holder.mGongli.setText(car.getHalf());
		} else {
			holder.mGongli.setText("");
		}
		if (!StringUtils.isEmpty(car.getPic())) {
			imageLoder.displayImage(car.getPic(),
					holder.mImg, ImageLoaderUtil
							.getDisplayImageOptions(R.drawable.car_placeholder2x));
		} else {
			// Cancels any pending load for this recycled ImageView, then shows the placeholder.
			imageLoder.cancelDisplayTask(holder.mImg);
			holder.mImg.setImageResource(R.drawable.car_placeholder2x);
		}

		return convertView;
	}

	/**
	 * Receives delete-text clicks; null until setOnRightItemClickListener is called.
	 */
	private onRightItemClickListener mListener = null;

	public void setOnRightItemClickListener(onRightItemClickListener listener) {
		mListener = listener;
	}

	/**
	 * Callback for the delete text, given the clicked view and the row position.
	 */
	public interface onRightItemClickListener {
		void onRightItemClick(View v, int position);
	}
}

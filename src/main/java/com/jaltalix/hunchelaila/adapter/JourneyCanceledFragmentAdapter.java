/*
 * Lists orders (SuitOrderbean) in rows that show order time, order code, use date, car count, rent
 * and status. Data is appended through addMore, which also redraws. clearDeviceList2 empties the
 * list without notifying. Order time, code, use date and rent are written only when non-empty,
 * while count and status are written on every bind.
 */
package com.jaltalix.hunchelaila.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaltalix.hunchelaila.bean.SuitOrderbean;
import com.jaltalix.hunchelaila.marry.R;
import com.jaltalix.hunchelaila.utils.StringUtils;

import java.util.ArrayList;

/**
 *取消的筛选车的数据的时候
 * 
 */
public class JourneyCanceledFragmentAdapter extends BaseAdapter {

	/**
	 * Owned by the adapter; it starts empty and grows only through addMore.
	 */
	private ArrayList<SuitOrderbean> mList = new ArrayList<SuitOrderbean>();
	private Context mContext;

	public JourneyCanceledFragmentAdapter(Context mContext) {
		this.mContext = mContext;
	}

	/**
	 * Appends after the existing orders and notifies the list view.
	 */
	public void addMore(ArrayList<SuitOrderbean> more) {
		mList.addAll(more);
		notifyDataSetChanged();
	}

	// 清除所有数据
	public void clearDeviceList2() {
		// No notifyDataSetChanged here, so the caller must refresh or add data afterwards.
		if (mList != null)
			mList.clear();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the order.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Holder created once per inflated row and reused through the view's tag.
	 */
	class ViewHolder {
		TextView journeyreservefragment_listview_tv_tvxdsj;// 下单时间
		TextView journeyreservefragment_listview_tv_ddh;// 订单号
		TextView journeyreservefragment_listview_tv_data;// 时间
		TextView journeyreservefragment_listview_tv_counts;// 总数
		TextView journeyreservefragment_listview_tv_price;// 租金
		TextView journeyreservefragment_listview_tv_type;// 订单状态
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final SuitOrderbean book = mList.get(position);
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.journeycanceledfragment_item, null);

			holder.journeyreservefragment_listview_tv_tvxdsj = (TextView) convertView
					.findViewById(R.id.journeyreservefragment_listview_tv_tvxdsj);

			holder.journeyreservefragment_listview_tv_ddh = (TextView) convertView
					.findViewById(R.id.journeyreservefragment_listview_tv_ddh);

			holder.journeyreservefragment_listview_tv_data = (TextView) convertView
					.findViewById(R.id.journeyreservefragment_listview_tv_data);

			holder.journeyreservefragment_listview_tv_counts = (TextView) convertView
					.findViewById(R.id.journeyreservefragment_listview_tv_counts);

			holder.journeyreservefragment_listview_tv_price = (TextView) convertView
					.findViewById(R.id.journeyreservefragment_listview_tv_price);

			holder.journeyreservefragment_listview_tv_type = (TextView) convertView
					.findViewById(R.id.journeyreservefragment_listview_tv_type);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (!StringUtils.isEmpty(book.getCreate_time())) {
			holder.journeyreservefragment_listview_tv_tvxdsj.setText("下单时间："
					+ book.getCreate_time());
		}

		if (!StringUtils.isEmpty(book.getOrder_code_big())) {
			holder.journeyreservefragment_listview_tv_ddh.setText("订  单  号："
					+ book.getOrder_code_big());
		}
		if (!StringUtils.isEmpty(book.getUse_date())) {
			holder.journeyreservefragment_listview_tv_data.setText(book
					.getUse_date());

		}
		// Written on every bind; a count of 3 shows "3台".
		holder.journeyreservefragment_listview_tv_counts.setText(book.getCounts() + "台");
		if (!StringUtils.isEmpty(book.getRent())) {

			// A rent of "500" shows "500元".
			holder.journeyreservefragment_listview_tv_price.setText(book.getRent() + "元");
		}
		// The status value is shown as it comes, with no label or mapping.
		holder.journeyreservefragment_listview_tv_type.setText(book.getStatus());

		return convertView;
	}
}

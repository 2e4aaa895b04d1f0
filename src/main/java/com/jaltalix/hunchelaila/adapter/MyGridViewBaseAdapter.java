/*
 * Grid adapter that shows one city name per cell from a list of CityModels. Recycled cells carry
 * their TextView as the view tag.
 */
package com.jaltalix.hunchelaila.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaltalix.hunchelaila.bean.CityModels;
import com.jaltalix.hunchelaila.marry.R;

import java.util.List;

/**
 * 城市选择页的热门城市格子，每格一个城市名。
 */
public class MyGridViewBaseAdapter extends BaseAdapter {

	private Context mContext;
	private List<CityModels> mList;

	public MyGridViewBaseAdapter(Context mContext, List<CityModels> mList) {
		this.mContext = mContext;
		this.mList = mList;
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
		TextView name;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_hot_city, parent, false);
			name = (TextView) convertView.findViewById(R.id.item_hot_city_name);
			// The tag is the TextView itself, so a recycled cell needs no lookup.
			convertView.setTag(name);
		} else {
			name = (TextView) convertView.getTag();
		}
		// The name is set on every call, so a reused cell always shows the city at its current
		// position.
		name.setText(mList.get(position).getName());
		return convertView;
	}
}

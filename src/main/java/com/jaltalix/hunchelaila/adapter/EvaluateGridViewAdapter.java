/*
 * Fills a grid with thumbnails of one evaluation's photos, and tapping any cell opens
 * SpaceImageDetailActivity. The intent carries the tapped index and the full-size URLs of all
 * photos in list order, so the viewer can page through the whole set starting at the tapped one.
 */
package com.jaltalix.hunchelaila.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.jaltalix.hunchelaila.bean.ComboImg;
import com.jaltalix.hunchelaila.marry.R;
import com.jaltalix.hunchelaila.utils.ImageLoaderUtil;
import com.jaltalix.hunchelaila.utils.StringUtils;
import com.jaltalix.hunchelaila.view.SpaceImageDetailActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class EvaluateGridViewAdapter extends BaseAdapter {

	private List<ComboImg> mList;
	private Context mContext;
	private ImageLoader imageLoder = null;
	/**
	 * Full-size image URLs, rebuilt from mList on every getView and passed to the detail screen.
	 */
	private  List<String> datas=new ArrayList<String>();

	public EvaluateGridViewAdapter(Context mContext, List<ComboImg> mList) {
		this.mContext = mContext;
		this.mList = mList;
		imageLoder = ImageLoader.getInstance();
	}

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
	/**
	 * Holder kept as a field and reassigned on each getView call.
	 */
	ViewHolder view = null;
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.socialgridview_item, null);
			view = new ViewHolder();
			view.marrysocialgridview_item_tv_image = (ImageView) convertView
					.findViewById(R.id.marrysocialgridview_item_tv_image);
			convertView.setTag(view);
		} else {
			view = (ViewHolder) convertView.getTag();
		}
		if (!StringUtils.isEmpty(mList.get(position).getThumb_url())) {
			imageLoder.displayImage(mList.get(position).getThumb_url(),view.marrysocialgridview_item_tv_image, ImageLoaderUtil.getDisplayImageOptions(R.drawable.car_placeholder2x));
		}
		// Cleared before refilling so repeated binds do not append duplicates; img_url is used
		// here, while the cell itself shows thumb_url.
		datas.clear();
		for (int i=0;i<mList.size();i++) {
			datas.add(mList.get(i).getImg_url());
		}

		view.marrysocialgridview_item_tv_image.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent=new Intent(mContext,SpaceImageDetailActivity.class);
				// The index in the list of full-size URLs; with three photos, tapping the second
				// cell sends 1.
				intent.putExtra("ID", position);
				// The cast holds because datas is created as an ArrayList.
				intent.putExtra("datas", (ArrayList<String>)datas);
				mContext.startActivity(intent);
				
			}
		});
		
		
		return convertView;
	}

	class ViewHolder {

		ImageView marrysocialgridview_item_tv_image;
	}

}

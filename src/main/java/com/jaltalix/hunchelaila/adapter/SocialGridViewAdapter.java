/*
 * Feeds a grid of thumbnail cells from a list of SocialBean items. getView binds each cell's
 * ImageView to the item's thumbnail URL through the shared ImageLoader singleton, showing a
 * placeholder drawable while it loads. Each bind also rebuilds the shared datas list with every
 * item's full image URL. A tap on a cell starts SpaceImageDetailActivity with the tapped position
 * and that list.
 */
package com.jaltalix.hunchelaila.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.jaltalix.hunchelaila.bean.SocialBean;
import com.jaltalix.hunchelaila.marry.R;
import com.jaltalix.hunchelaila.utils.ImageLoaderUtil;
import com.jaltalix.hunchelaila.view.SpaceImageDetailActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 社交平台适配器 加载网格控件
 * 
 */
public class SocialGridViewAdapter extends BaseAdapter {
	
	private List<SocialBean>mList;
	private Context mContext;
	/**
	 * Taken from the library singleton; unlike SwipeAdapter, this constructor does not call init
	 * on it.
	 */
	private ImageLoader imageLoder=null;
	/**
	 * Full-size image URLs in item order, so the position extra sent on a tap indexes the tapped
	 * item's URL within it.
	 */
	private List<String> datas=new ArrayList<String>();
	public SocialGridViewAdapter(Context mContext, List<SocialBean> mList) {
		this.mContext = mContext;
		this.mList = mList;
		imageLoder=ImageLoader.getInstance();
	}

	/**
	 * Reassigned on every getView to the holder of the cell being bound; the click listener does
	 * not read it.
	 */
	ViewHolder view = null;
	

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself as an Integer, not the SocialBean at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new cell is inflated once and its ImageView cached in a holder stored as the view's
		// tag; recycled cells reuse that holder.
		if (convertView == null) {
			convertView =LayoutInflater.from(mContext).inflate(R.layout.socialgridview_item, null);
			view = new ViewHolder();
			view.marrysocialgridview_item_tv_image = (ImageView) convertView.findViewById(R.id.marrysocialgridview_item_tv_image);
			convertView.setTag(view);
		} else {
			view = (ViewHolder) convertView.getTag();
		}
	      
		imageLoder.displayImage(mList.get(position).getThumb_img(),view.marrysocialgridview_item_tv_image,ImageLoaderUtil.getDisplayImageOptions(R.drawable.car_placeholder2x));
		// Cleared first so the list ends with exactly mList.size() URLs instead of growing on
		// every bind; with 3 items it holds 3 URLs however many cells have been bound.
		datas.clear();
		  for (int i = 0; i < mList.size(); i++) {
			  datas.add(mList.get(i).getImg_url()) ;
			}
          // The listener captures the final position, so each cell reports its own index while all
          // cells share the same datas list.
          view.marrysocialgridview_item_tv_image.setOnClickListener(new View.OnClickListener() {
        	  @Override
        	  public void onClick(View v) {
        		  Intent intent = new Intent(mContext, SpaceImageDetailActivity.class);  
        		  intent.putExtra("ID", position);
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

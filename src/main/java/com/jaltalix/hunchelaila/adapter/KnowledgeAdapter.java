/*
 * Adapter for a list of Knowledge items that shows each item's picture and title in an
 * item_knowledge row. The constructor makes sure the shared ImageLoader singleton is set up before
 * any image request. Rows are recycled through a ViewHolder kept in the view tag.
 */
package com.jaltalix.hunchelaila.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltalix.hunchelaila.bean.Knowledge;
import com.jaltalix.hunchelaila.marry.R;
import com.jaltalix.hunchelaila.utils.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

/**
 * 婚礼知识列表：每行一张图片和标题。注意构造参数是列表在前、Context 在后。
 */
public class KnowledgeAdapter extends BaseAdapter {

	private List<Knowledge> mList;
	private Context mContext;
	private ImageLoader imageLoder;

	/**
	 * The image-loading adapters all initialise the ImageLoader singleton with default settings
	 * only if it is not already set up, so whichever is built first configures it for the rest.
	 */
	public KnowledgeAdapter(List<Knowledge> mList, Context mContext) {
		this.mList = mList;
		this.mContext = mContext;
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
		// The row position doubles as the id, so ids change whenever the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A row is inflated only when no recycled view is offered. A recycled view carries its
		// ViewHolder in its tag, so the findViewById lookups run once per inflated row.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_knowledge, parent, false);
			holder = new ViewHolder();
			holder.img = (ImageView) convertView.findViewById(R.id.item_knowledge_img);
			holder.title = (TextView) convertView.findViewById(R.id.item_knowledge_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Knowledge know = mList.get(position);
		// Both the title and the image are set on every call, so a recycled row always shows the
		// current item.
		holder.title.setText(know.getTitle());
		// 地址为空时显示占位图，复用的行不会留下上一张图
		imageLoder.displayImage(know.getPic(), holder.img,
				ImageLoaderUtil.getDisplayImageOptions(R.drawable.car_placeholder2x));
		return convertView;
	}

	static class ViewHolder {
		ImageView img;
		TextView title;
	}
}

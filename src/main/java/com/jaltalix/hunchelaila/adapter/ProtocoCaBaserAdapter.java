/*
 * Binds Protocol entries to rows that hold one image and one text, using the same pattern as
 * PeiCheinfoAdapter. It inflates item_protocol only when no row is recycled, caches the two child
 * views in a tagged ViewHolder, and rebinds both on each call. The constructor initializes the
 * shared ImageLoader singleton with defaults only if nothing has initialized it yet.
 */
package com.jaltalix.hunchelaila.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltalix.hunchelaila.bean.Protocol;
import com.jaltalix.hunchelaila.marry.R;
import com.jaltalix.hunchelaila.utils.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

/**
 * 礼仪用车列表：每行一张图片和介绍。由 SwingBottomInAnimationAdapter 包装，所以是 BaseAdapter。
 */
public class ProtocoCaBaserAdapter extends BaseAdapter {

	private Context mContext;
	private List<Protocol> mList;
	private ImageLoader imageLoder;

	public ProtocoCaBaserAdapter(Context mContext, List<Protocol> mList) {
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
		// Ids follow the position rather than the entry, so they change when the list is
		// reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means a fresh row must be inflated; otherwise the cached holder is
		// taken from the recycled row's tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_protocol, parent, false);
			holder = new ViewHolder();
			holder.img = (ImageView) convertView.findViewById(R.id.item_protocol_img);
			holder.info = (TextView) convertView.findViewById(R.id.item_protocol_info);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Protocol protocol = mList.get(position);
		// The image and the text are both set on every call, so a recycled row never keeps the
		// previous entry's content.
		imageLoder.displayImage(protocol.getImg(), holder.img,
				ImageLoaderUtil.getDisplayImageOptions(R.drawable.car_placeholder2x));
		holder.info.setText(protocol.getInfo());
		return convertView;
	}

	static class ViewHolder {
		ImageView img;
		TextView info;
	}
}

/*
 * Adapter for the replies under a social post, with one TextView per row. The TextView itself is
 * stored as the row's tag, so no holder class is needed.
 */
package com.jaltalix.hunchelaila.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaltalix.hunchelaila.bean.SocialBean;
import com.jaltalix.hunchelaila.marry.R;
import com.jaltalix.hunchelaila.utils.StringUtils;

import java.util.List;

/**
 * 社区帖子下的回复列表，每行“回复人：回复内容”。
 * 刚发出的回复没有回复人名字（MarrrySocialBaseAdapter 置为 ""），这时只显示内容。
 */
public class MarrrySocialListView_itemBaseAdapter extends BaseAdapter {

	private Context mContext;
	private List<SocialBean> mList;

	public MarrrySocialListView_itemBaseAdapter(Context mContext, List<SocialBean> mList) {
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
		TextView tv;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_social_reply, parent, false);
			tv = (TextView) convertView.findViewById(R.id.item_social_reply_tv);
			// The tag is the TextView itself, which the recycled branch below casts back.
			convertView.setTag(tv);
		} else {
			tv = (TextView) convertView.getTag();
		}
		SocialBean bean = mList.get(position);
		String name = bean.getTheme_reply_respondents_name();
		String content = bean.getTheme_reply_reply_content();
		// A null content becomes "" so that "null" is never shown.
		if (content == null) {
			content = "";
		}
		// Example: name "A" with content "hi" shows "A：hi". An empty name shows "hi" alone.
		if (StringUtils.isEmpty(name)) {
			tv.setText(content);
		} else {
			tv.setText(name + "：" + content);
		}
		return convertView;
	}
}

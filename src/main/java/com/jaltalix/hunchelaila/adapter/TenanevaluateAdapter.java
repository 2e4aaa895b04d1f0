/*
 * Shows tenant evaluations in a list: each row gets the evaluation's creation time, the member's
 * name, its text content and four scores. Each score arrives as a string and is shown twice. It
 * appears as text and, after Floatshow parses it to a float, as the rating of a RatingBar. Views
 * are inflated once per row and cached in a ViewHolder stored as the row's tag.
 */
package com.jaltalix.hunchelaila.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.jaltalix.hunchelaila.bean.TenantEvaluate;
import com.jaltalix.hunchelaila.marry.R;
import com.jaltalix.hunchelaila.utils.StringUtils;

import java.util.List;

public class TenanevaluateAdapter extends BaseAdapter {
	private Context mContext;
	private List<TenantEvaluate> mList;
	public TenanevaluateAdapter(Context mContext, List<TenantEvaluate> mList) {
		this.mContext = mContext;
		this.mList = mList;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself as an Integer, not the TenantEvaluate at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The item is read before the holder lookup so both the new-row path and the recycled-row
		// path bind from it below.
		TenantEvaluate mTenant=mList.get(position);
		ViewHolder holder=null;
		// Each child view is found once when the row is inflated; recycled rows get them back from
		// the tag instead of calling findViewById again.
		if (convertView == null) {
			holder=new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.tenanevaluatealistview_item, null);
		  holder.tenantevaluatea_yhplx_tvname=(TextView)convertView.findViewById(R.id.tenantevaluatea_yhplx_tvname);
		  holder.tenantevaluatea_yhplx1=(TextView)convertView.findViewById(R.id.tenantevaluatea_yhplx1);
		  holder.tenantevaluatea_yhpl_comment_ratingBar2=(RatingBar)convertView.findViewById(R.id.tenantevaluatea_yhpl_comment_ratingBar2);
		  holder.ca_comment_main_zdss_ds=(TextView)convertView.findViewById(R.id.ca_comment_main_zdss_ds);
		  holder.tenantevaluatea_yhpl_comment_ratingBar4=(RatingBar)convertView.findViewById(R.id.tenantevaluatea_yhpl_comment_ratingBar4);
		  holder.ca_comment_main_clzj_ds=(TextView)convertView.findViewById(R.id.ca_comment_main_clzj_ds);
		  holder.tenantevaluatea_yhpl_comment_ratingBar3=(RatingBar)convertView.findViewById(R.id.tenantevaluatea_yhpl_comment_ratingBar3);
		  holder.ca_comment_main_jsfw_ds=(TextView)convertView.findViewById(R.id.ca_comment_main_jsfw_ds);
		  holder.tenantevaluatea_yhpl_listview_ratingBar4=(RatingBar)convertView.findViewById(R.id.tenantevaluatea_yhpl_listview_ratingBar4);
		  holder.ca_comment_main_msxf_sl=(TextView)convertView.findViewById(R.id.ca_comment_main_msxf_sl);
		  holder.tenantevaluatea_yhpl_nr1=(TextView)convertView.findViewById(R.id.tenantevaluatea_yhpl_nr1);
			convertView.setTag(holder);
		} else {
		holder=(ViewHolder)convertView.getTag();
		}
		holder.tenantevaluatea_yhplx1.setText(mTenant.getCreatetime());
		holder.tenantevaluatea_yhplx_tvname.setText(mTenant.getMember_realname());
		// The bar gets the parsed value: a score string of "4.5" sets a rating of 4.5. How many
		// stars that fills depends on the bar's own star count and step size.
		holder.tenantevaluatea_yhpl_comment_ratingBar2.setRating(Floatshow(mTenant.getTime_score()));
		// The text beside the bar shows the original score string unchanged, so "4.0" stays "4.0"
		// rather than being reformatted from the float.
		holder.ca_comment_main_zdss_ds.setText(mTenant.getTime_score());
		holder.tenantevaluatea_yhpl_comment_ratingBar4.setRating(Floatshow(mTenant.getClean_score()));
		holder.ca_comment_main_clzj_ds.setText(mTenant.getClean_score());
		holder.tenantevaluatea_yhpl_comment_ratingBar3.setRating(Floatshow(mTenant.getDrive_score()));
		holder.ca_comment_main_jsfw_ds.setText(mTenant.getDrive_score());
		holder.tenantevaluatea_yhpl_listview_ratingBar4.setRating(Floatshow(mTenant.getDes_score()));
		holder.ca_comment_main_msxf_sl.setText(mTenant.getDes_score());
		// Content is set when non-empty and cleared otherwise, so a recycled row keeps no text of
		// the previous evaluation.
		if(!StringUtils.isEmpty(mTenant.getContent())){
			holder.tenantevaluatea_yhpl_nr1.setText(mTenant.getContent());
		}else{
			holder.tenantevaluatea_yhpl_nr1.setText("");
		}
		return convertView;
	}
	
	/**
	 * Float.parseFloat accepts surrounding whitespace. It throws NumberFormatException on a
	 * non-numeric string and NullPointerException on null. Nothing here catches either one, so a
	 * single unparsable score makes getView throw for that row.
	 */
	private float Floatshow(String floats){
		return Float.parseFloat(floats);
	}

	 /**
	  * Cached child views of one row, filled once at inflation and reused whenever the row is
	  * recycled.
	  */
	 class ViewHolder {
		RatingBar tenantevaluatea_yhpl_comment_ratingBar2;
		RatingBar tenantevaluatea_yhpl_comment_ratingBar4;
		RatingBar tenantevaluatea_yhpl_comment_ratingBar3;
		RatingBar tenantevaluatea_yhpl_listview_ratingBar4;
		TextView tenantevaluatea_yhplx_tvname;
		TextView tenantevaluatea_yhplx1;
		TextView ca_comment_main_zdss_ds;
		TextView ca_comment_main_clzj_ds;
		TextView ca_comment_main_jsfw_ds;
		TextView ca_comment_main_msxf_sl;
		TextView tenantevaluatea_yhpl_nr1;
	}
}

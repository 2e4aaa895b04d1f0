/*
 * Binds evaluation records (ComboEvaluate) into list rows showing the reviewer's avatar and name,
 * a score as stars and as text, the review text, its time, and a photo area. The photos for a row
 * are looked up in the map passed to the constructor, using the evaluation's id as the key.
 * getView picks one of three photo layouts by photo count: a single large image, a two-image
 * strip, or a nested grid driven by EvaluateGridViewAdapter. Rows are recycled through an Evaluate
 * holder stored as the view's tag, so each branch sets or clears every widget it touches.
 */
package com.jaltalix.hunchelaila.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.jaltalix.hunchelaila.bean.ComboEvaluate;
import com.jaltalix.hunchelaila.bean.ComboImg;
import com.jaltalix.hunchelaila.marry.R;
import com.jaltalix.hunchelaila.utils.ImageLoaderUtil;
import com.jaltalix.hunchelaila.utils.StringUtils;
import com.jaltalix.hunchelaila.view.MGridView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EvaluateAdapter extends BaseAdapter {
	
	private List<ComboEvaluate> mList;
	private Context mContext;
	private LayoutInflater inflater;
	/**
	 * Photos per evaluation, keyed by the evaluation id that getView reads from each
	 * ComboEvaluate.
	 */
	HashMap<String, List<ComboImg>> maps;
	
	private ImageLoader imageLoder = null;

	/**
	 * The list and map are held by reference, so later changes to them appear after the next
	 * notifyDataSetChanged.
	 */
	public EvaluateAdapter(Context mContext, List<ComboEvaluate> mList,HashMap<String, List<ComboImg>> maps) {
		this.mContext = mContext;
		this.mList = mList;
		this.maps=maps;
		if (mContext != null) {
			inflater = LayoutInflater.from(mContext);
		}
		imageLoder = ImageLoader.getInstance();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the ComboEvaluate at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * View holder created once per inflated row and reused through setTag/getTag.
	 */
	class Evaluate{
		
		private  ImageView   evaluateitem_a_iv;
		
		private  ImageView   evaluate_image_a;
		
		private  ImageView   evaluate_image_b_a;
		private  ImageView   evaluate_image_b_b;
		private  TextView   evaluate_item_tvname;
		private  TextView   evaluate_yhpl_zong;
		private  TextView   evaluate_item_tvcontext;
		private  TextView   evaluate_creattime;
		private  RatingBar   evaluate_ratingBar1;
		private LinearLayout evaluate_image_bimage_b;
		private MGridView evaluate_item_image;
		
	}
	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
       Evaluate eva;
		ComboEvaluate combo=mList.get(position);
		// An evaluation with no entry in maps has no photos.
		List<ComboImg> imgs=maps.get(combo.getId());
		if (imgs==null) {
			imgs=new ArrayList<ComboImg>();
		}
		
		// A fresh row is inflated only when there is no recycled view, and all widget lookups
		// happen once here.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.evaluateitem_a, null);
			eva = new Evaluate();
			eva.evaluateitem_a_iv=(ImageView)convertView.findViewById(R.id.evaluateitem_a_iv);
			eva.evaluate_image_a=(ImageView)convertView.findViewById(R.id.evaluate_image_a);
			eva.evaluate_image_b_a=(ImageView)convertView.findViewById(R.id.evaluate_image_b_a);
			eva.evaluate_image_b_b=(ImageView)convertView.findViewById(R.id.evaluate_image_b_b);
			eva.evaluate_item_tvname=(TextView)convertView.findViewById(R.id.evaluate_item_tvname);
			eva.evaluate_yhpl_zong=(TextView)convertView.findViewById(R.id.evaluate_yhpl_zong);
			eva.evaluate_item_tvcontext=(TextView)convertView.findViewById(R.id.evaluate_item_tvcontext);
			eva.evaluate_creattime=(TextView)convertView.findViewById(R.id.evaluate_creattime);
			eva.evaluate_ratingBar1=(RatingBar)convertView.findViewById(R.id.evaluate_ratingBar1);
			eva.evaluate_image_bimage_b=(LinearLayout)convertView.findViewById(R.id.evaluate_image_bimage_b);
			eva.evaluate_item_image=(MGridView)convertView.findViewById(R.id.evaluate_item_image);
			convertView.setTag(eva);
		} else {
			  eva= (Evaluate) convertView.getTag();
		}
		// Cancelling before clearing stops a pending load for a previous item from filling this
		// recycled avatar later.
		if (!StringUtils.isEmpty(combo.getAvatar())) {
			imageLoder.displayImage(combo.getAvatar(),eva.evaluateitem_a_iv, ImageLoaderUtil.getDisplayImageOptions(0, 160));
		} else {
			imageLoder.cancelDisplayTask(eva.evaluateitem_a_iv);
			eva.evaluateitem_a_iv.setImageDrawable(null);
		}
		if (!StringUtils.isEmpty(combo.getRealname())) {
			eva.evaluate_item_tvname.setText(combo.getRealname());
		} else {
			eva.evaluate_item_tvname.setText("");
		}
		// The same score string drives both the stars and the label; for example "4.5" gives 4.5
		// stars and the text "4.5分".
		if (!StringUtils.isEmpty(combo.getScore())) {
			eva.evaluate_ratingBar1.setRating(Float.parseFloat(combo.getScore()));
		} else {
			eva.evaluate_ratingBar1.setRating(0);
		}
		if (!StringUtils.isEmpty(combo.getScore())) {
			eva.evaluate_yhpl_zong.setText(combo.getScore()+"分");
		} else {
			eva.evaluate_yhpl_zong.setText("");
		}
		if (!StringUtils.isEmpty(combo.getContent())) {
			// Leading and trailing whitespace is trimmed before display.
			eva.evaluate_item_tvcontext.setText(combo.getContent().trim());
		} else {
			eva.evaluate_item_tvcontext.setText("");
		}
		if (!StringUtils.isEmpty(combo.getTime())) {
			eva.evaluate_creattime.setText(combo.getTime());
		} else {
			eva.evaluate_creattime.setText("");
		}
		// Exactly one of the three photo containers is made visible, chosen by photo count; the
		// other two are hidden so a recycled row shows no leftovers.
		if (imgs.size()==1) {
			eva.evaluate_image_a.setVisibility(View.VISIBLE);
			eva.evaluate_image_bimage_b.setVisibility(View.GONE);
			eva.evaluate_item_image.setVisibility(View.GONE);
			imageLoder.displayImage(imgs.get(0).getImg_url(),eva.evaluate_image_a, ImageLoaderUtil.getDisplayImageOptions(R.drawable.car_placeholder2x));
		}else if (imgs.size()==2) {
			eva.evaluate_image_a.setVisibility(View.GONE);
			eva.evaluate_image_bimage_b.setVisibility(View.VISIBLE);
			eva.evaluate_item_image.setVisibility(View.GONE);
			imageLoder.displayImage(imgs.get(0).getImg_url(),eva.evaluate_image_b_a, ImageLoaderUtil.getDisplayImageOptions(R.drawable.car_placeholder2x));
			imageLoder.displayImage(imgs.get(1).getImg_url(),eva.evaluate_image_b_b, ImageLoaderUtil.getDisplayImageOptions(R.drawable.car_placeholder2x));
			
		}else if (imgs.size()>2) {
			eva.evaluate_image_a.setVisibility(View.GONE);
			eva.evaluate_image_bimage_b.setVisibility(View.GONE);
			eva.evaluate_item_image.setVisibility(View.VISIBLE);
			// A new grid adapter is built on every bind for three or more photos, for example five
			// photos give a five-cell grid.
			eva.evaluate_item_image.setAdapter(new EvaluateGridViewAdapter(mContext, imgs));
		}else{
			eva.evaluate_image_a.setVisibility(View.GONE);
			eva.evaluate_image_bimage_b.setVisibility(View.GONE);
			eva.evaluate_item_image.setVisibility(View.GONE);
		}	
		

		return convertView;
	}

}

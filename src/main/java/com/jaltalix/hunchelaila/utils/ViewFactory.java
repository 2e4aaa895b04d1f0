package com.jaltalix.hunchelaila.utils;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ImageView.ScaleType;

import com.jaltalix.hunchelaila.marry.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 轮播图的 ImageView，图片用 ImageLoader 异步加载（调用前 ImageLoader 要已 init）。
 */
public class ViewFactory {

	public static ImageView getImageView(Context context, String url) {
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ScaleType.CENTER_CROP);
		ImageLoader.getInstance().displayImage(url, imageView);
		return imageView;
	}

	/**
	 * 详情页顶部的横向图片条：img 中每项的 pic 一张，280dp 宽，加载中/失败显示占位图
	 */
	public static void addPictures(LinearLayout strip, JSONArray img) throws JSONException {
		Context context = strip.getContext();
		float density = context.getResources().getDisplayMetrics().density;
		for (int i = 0; i < img.length(); i++) {
			ImageView iv = new ImageView(context);
			iv.setScaleType(ScaleType.CENTER_CROP);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					(int) (280 * density), LinearLayout.LayoutParams.MATCH_PARENT);
			lp.rightMargin = (int) (4 * density);
			strip.addView(iv, lp);
			ImageLoader.getInstance().displayImage(new JSONObject(img.optString(i)).optString("pic"), iv,
					ImageLoaderUtil.getDisplayImageOptions(R.drawable.car_placeholder2x));
		}
	}
}

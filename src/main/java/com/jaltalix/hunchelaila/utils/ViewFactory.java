package com.jaltalix.hunchelaila.utils;

import android.content.Context;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.nostra13.universalimageloader.core.ImageLoader;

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
}

/*
 * Builds Universal Image Loader display options with memory and disk caching, EXIF-based rotation
 * and RGB_565 bitmaps; the shorter overloads pass 0 for the placeholder or the radius, meaning
 * none.
 */
package com.jaltalix.hunchelaila.utils;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * ImageLoader 显示参数
 */
public class ImageLoaderUtil {

	// 无占位图
	public static DisplayImageOptions getDisplayImageOptions() {
		return getDisplayImageOptions(0, 0);
	}

	// 加载中、地址为空、加载失败时显示占位图 placeholderRes
	public static DisplayImageOptions getDisplayImageOptions(int placeholderRes) {
		return getDisplayImageOptions(placeholderRes, 0);
	}

	// placeholderRes 为 0 时不显示占位图；radius 大于 0 时圆角显示（头像传 160）
	public static DisplayImageOptions getDisplayImageOptions(int placeholderRes, int radius) {
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565);
		if (placeholderRes != 0) {
			builder.showImageOnLoading(placeholderRes)
					.showImageForEmptyUri(placeholderRes)
					.showImageOnFail(placeholderRes);
		}
		if (radius > 0) {
			builder.displayer(new RoundedBitmapDisplayer(radius));
		}
		return builder.build();
	}
}

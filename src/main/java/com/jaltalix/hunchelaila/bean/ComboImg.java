/*
 * Two independent strings with getters and setters. TextAdapters reads img_url as row text and
 * shows thumb_url only when it is non-empty.
 */
package com.jaltalix.hunchelaila.bean;

/**
 * 评价图片（也用作品牌筛选项：img_url 为品牌名，thumb_url 为标志）
 */
public class ComboImg {

	private String img_url;
	private String thumb_url;

	public ComboImg() {
	}

	public String getImg_url() {
		return img_url;
	}

	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}

	public String getThumb_url() {
		return thumb_url;
	}

	public void setThumb_url(String thumb_url) {
		this.thumb_url = thumb_url;
	}
}

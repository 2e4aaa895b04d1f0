/*
 * Plain pair of an image address and caption text for one slide, filled through the no-argument
 * constructor and setters.
 */
package com.jaltalix.hunchelaila.bean;

/**
 * 套餐详情页轮播图的一项（图片地址与说明）
 */
public class ADInfo {

	private String url;
	private String content;

	public ADInfo() {
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setContent(String content) {
		this.content = content;
	}
}

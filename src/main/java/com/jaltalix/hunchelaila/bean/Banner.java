/*
 * Plain data for one carousel item: picture, link, product and platform strings, plus a type code
 * that decides what a tap on the item does.
 */
package com.jaltalix.hunchelaila.bean;

/**
 * 轮播广告项
 */
public class Banner {

	private String pic;
	private String url;
	private String product;
	private String platform;
	private int type; // 1 浏览器打开 url，2 内置 WebViews 打开，3 不跳转

	public Banner() {
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setProduct(String product) {
		this.product = product;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	/**
	 * Returns 0 when never set, which matches none of the three codes listed on the field.
	 */
	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}

/*
 * Plain holder for one advert's title, link URL and picture address, filled through setters.
 */
package com.jaltalix.hunchelaila.bean;

/**
 * 租车首页顶部广告
 */
public class AdvertisementModel {

	private String title;
	private String url;
	private String pic;

	public AdvertisementModel() {
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}
}

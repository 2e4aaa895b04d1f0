/*
 * Carries one knowledge article's fields for display; pic, title and url have getters, while the
 * other fields can only be set.
 */
package com.jaltalix.hunchelaila.bean;

/**
 * 婚车知识文章
 */
public class Knowledge {

	private String id;
	private String city;
	private String pic;
	private String title;
	/**
	 * Kept as text; nothing here checks that it is a usable address.
	 */
	private String url;
	private String recommend;
	private String create_time;

	public Knowledge() {
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setRecommend(String recommend) {
		this.recommend = recommend;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
}

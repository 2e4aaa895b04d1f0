/*
 * Holds one protocol list entry: an image, a line of info text and a url to open, all plain
 * strings set and read with no checks.
 */
package com.jaltalix.hunchelaila.bean;

/**
 * 协议列表项
 */
public class Protocol {

	private String img;
	private String info;
	private String url;

	public Protocol() {
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}

/*
 * Holds one picture entry of a car's detail page; img_url is the only field that can be read back
 * through this class.
 */
package com.jaltalix.hunchelaila.bean;

/**
 * 车辆详情页的一张图片
 */
public class CarParticularsPicModel {

	private int cg_id;
	private String img_url;
	private String type;
	/**
	 * pic and img_url are separate fields; this class keeps both and does not relate one to the
	 * other.
	 */
	private String pic;

	public CarParticularsPicModel() {
	}

	public void setCg_id(int cg_id) {
		this.cg_id = cg_id;
	}

	public String getImg_url() {
		return img_url;
	}

	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}
}

/*
 * Holds one set of advanced search filters as a Serializable value, so the whole object can be
 * turned into bytes and back. A fresh instance has every numeric filter at 0, meaning no limit,
 * and every text filter null.
 */
package com.jaltalix.hunchelaila.bean;

import java.io.Serializable;

/**
 * 高级搜索条件，序列化后以 Base64 存在 SharedPreferences（base64/oAuth_1）
 */
public class AdvancedMolde implements Serializable {

	/**
	 * Stored filters deserialize only while this value and the field layout stay compatible;
	 * changing it makes previously stored bytes fail to load with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	private String cartype;
	private String time; // 用车时间
	private int brand_pai; // 品牌 id，0 表示不限
	private int brand_xi; // 车系 id，0 表示不限
	private String zcprice; // 租车价格区间
	private int carprice; // 车价，0 表示不限
	private String color;
	private int kzrs; // 可载人数，0 表示不限
	private String comment; // 评价
	private String skylight; // 天窗：无限制/无天窗/标准天窗/全景天窗/敞篷

	public AdvancedMolde() {
	}

	public String getCartype() {
		return cartype;
	}

	public void setCartype(String cartype) {
		this.cartype = cartype;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public int getBrand_pai() {
		return brand_pai;
	}

	public int getBrand_xi() {
		return brand_xi;
	}

	public String getZcprice() {
		return zcprice;
	}

	public void setZcprice(String zcprice) {
		this.zcprice = zcprice;
	}

	public int getCarprice() {
		return carprice;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public int getKzrs() {
		return kzrs;
	}

	public void setKzrs(int kzrs) {
		this.kzrs = kzrs;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getSkylight() {
		return skylight;
	}

	public void setSkylight(String skylight) {
		this.skylight = skylight;
	}
}

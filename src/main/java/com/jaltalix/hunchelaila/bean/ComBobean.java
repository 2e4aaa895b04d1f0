/*
 * Holds one free-combination package for a list row, with every value kept as text, including
 * counts, prices, hours and kilometres. Callers that compute with these values must parse the
 * strings and handle null or non-numeric text themselves.
 */
package com.jaltalix.hunchelaila.bean;

/**
 * 自由组合套餐列表项
 */
public class ComBobean {

	private String id; // 取自 order_id
	private String img;
	private String head_name;
	private String follow_name;
	/**
	 * Head and follow car counts as text, for example "2"; add them only after parsing, since "2"
	 * + "1" concatenates to "21".
	 */
	private String head_count;
	private String follow_count;
	/**
	 * Both prices are strings, so compare them only after parsing: string order puts "100" before
	 * "99".
	 */
	private String total_price;
	private String market_price;
	private String hour;
	private String km;

	public ComBobean() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getHead_name() {
		return head_name;
	}

	public void setHead_name(String head_name) {
		this.head_name = head_name;
	}

	public String getFollow_name() {
		return follow_name;
	}

	public void setFollow_name(String follow_name) {
		this.follow_name = follow_name;
	}

	public String getHead_count() {
		return head_count;
	}

	public void setHead_count(String head_count) {
		this.head_count = head_count;
	}

	public String getFollow_count() {
		return follow_count;
	}

	public void setFollow_count(String follow_count) {
		this.follow_count = follow_count;
	}

	public String getTotal_price() {
		return total_price;
	}

	public void setTotal_price(String total_price) {
		this.total_price = total_price;
	}

	public String getMarket_price() {
		return market_price;
	}

	public void setMarket_price(String market_price) {
		this.market_price = market_price;
	}

	public String getHour() {
		return hour;
	}

	public void setHour(String hour) {
		this.hour = hour;
	}

	public String getKm() {
		return km;
	}

	public void setKm(String km) {
		this.km = km;
	}
}

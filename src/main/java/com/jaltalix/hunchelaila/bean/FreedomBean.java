/*
 * One car in a combination or romance package. It holds brand, series, model and colour text, a
 * parallel set of h_-prefixed brand, model and colour fields, integer hour, km and total price
 * figures, and two overtime prices. Every numeric field reads as 0 when unset, and the class adds
 * no logic linking its fields.
 */
package com.jaltalix.hunchelaila.bean;

/**
 * 自由组合/浪漫套餐中的一辆车
 */
public class FreedomBean {

	private String id;
	private String province;
	private String brand_id; // 品牌名称
	/**
	 * h_brand_name, h_model and h_color are separate from model and color; the class keeps both
	 * sets and never copies one into the other.
	 */
	private String h_brand_name;
	private String h_model;
	private String h_color;
	private String series_id;
	private String car_type; // "头车"/"跟车" 或 "1"/"2"
	private String color;
	private String model;
	/**
	 * hour and km are ints here, unlike the strings in CombinationBean and ComBobean.
	 */
	private int hour;
	private int km;
	private int total_price;
	private int out_time_price;
	private int out_miles_price;
	private String car_genre;
	private String img;

	public FreedomBean() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getBrand_id() {
		return brand_id;
	}

	public void setBrand_id(String brand_id) {
		this.brand_id = brand_id;
	}

	public String getH_brand_name() {
		return h_brand_name;
	}

	public void setH_brand_name(String h_brand_name) {
		this.h_brand_name = h_brand_name;
	}

	public String getH_model() {
		return h_model;
	}

	public void setH_model(String h_model) {
		this.h_model = h_model;
	}

	public String getH_color() {
		return h_color;
	}

	public void setH_color(String h_color) {
		this.h_color = h_color;
	}

	public String getSeries_id() {
		return series_id;
	}

	public void setSeries_id(String series_id) {
		this.series_id = series_id;
	}

	/**
	 * The value can come in either of the two forms noted on the field, so a check for the head
	 * car has to accept both "1" and "头车".
	 */
	public String getCar_type() {
		return car_type;
	}

	public void setCar_type(String car_type) {
		this.car_type = car_type;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public int getHour() {
		return hour;
	}

	public void setHour(int hour) {
		this.hour = hour;
	}

	public int getKm() {
		return km;
	}

	public void setKm(int km) {
		this.km = km;
	}

	public int getTotal_price() {
		return total_price;
	}

	public void setTotal_price(int total_price) {
		this.total_price = total_price;
	}

	public int getOut_time_price() {
		return out_time_price;
	}

	public void setOut_time_price(int out_time_price) {
		this.out_time_price = out_time_price;
	}

	public int getOut_miles_price() {
		return out_miles_price;
	}

	public void setOut_miles_price(int out_miles_price) {
		this.out_miles_price = out_miles_price;
	}

	public void setCar_genre(String car_genre) {
		this.car_genre = car_genre;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}
}

/*
 * One car in the free-combination picker, pairing brand, series, model and colour text with an
 * integer total price and a text car_type code. Unlike in ComBobean, total_price is an int here,
 * so an unset price reads as 0 rather than null.
 */
package com.jaltalix.hunchelaila.bean;

/**
 * 自由组合选车列表中的一辆车
 */
public class CombinationBean {

	private String id;
	private String color;
	private String model;
	private String brand_name;
	private String series_name;
	private int total_price;
	private String car_type; // "1" 头车，"2" 跟车
	private String img;
	/**
	 * hour and km are strings here but ints in FreedomBean, so moving values between the two
	 * classes needs parsing.
	 */
	private String hour;
	private String km;

	public CombinationBean() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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

	public String getBrand_name() {
		return brand_name;
	}

	public void setBrand_name(String brand_name) {
		this.brand_name = brand_name;
	}

	public String getSeries_name() {
		return series_name;
	}

	public void setSeries_name(String series_name) {
		this.series_name = series_name;
	}

	public int getTotal_price() {
		return total_price;
	}

	public void setTotal_price(int total_price) {
		this.total_price = total_price;
	}

	/**
	 * A String, so test it with equals("1") rather than ==.
	 */
	public String getCar_type() {
		return car_type;
	}

	public void setCar_type(String car_type) {
		this.car_type = car_type;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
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

/*
 * Holds one car in the user's motorcade list, with every price and count kept as text as received,
 * plus a boolean flag a list row can switch on or off.
 */
package com.jaltalix.hunchelaila.bean;

/**
 * 我的车队中的一辆车
 */
public class MyMotorcade {

	private String name;
	private boolean bool; // 是否选为头车
	/**
	 * A price separate from price below; which of the two applies to a row is not decided in this
	 * class.
	 */
	private String header_car_price;
	private String number;
	private String price;
	private String half;
	private String pic;

	public MyMotorcade() {
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isBool() {
		return bool;
	}

	public void setBool(boolean bool) {
		this.bool = bool;
	}

	public String getHeader_car_price() {
		return header_car_price;
	}

	public void setHeader_car_price(String header_car_price) {
		this.header_car_price = header_car_price;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getHalf() {
		return half;
	}

	public void setHalf(String half) {
		this.half = half;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}
}

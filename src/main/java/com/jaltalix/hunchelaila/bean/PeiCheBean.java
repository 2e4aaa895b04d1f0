/*
 * Holds one car-assignment record entirely as text: the car's name, number, count, picture, type
 * and colour, a name and mobile, and the car team's name and mobile. Nothing is parsed or
 * validated, so any field may be empty or null when the source leaves it out.
 */
package com.jaltalix.hunchelaila.bean;

/**
 * 配车信息
 */
public class PeiCheBean {

	private String car_name;
	private String name;
	private String mobile;
	private String car_number;
	/**
	 * Text, not a number; callers that add counts must parse it themselves.
	 */
	private String count;
	private String img_url;
	private String type;
	private String color;
	/**
	 * Kept apart from name and mobile above, which belong to the record itself rather than to the
	 * car team.
	 */
	private String carteam_name;
	private String carteam_mobile;

	public PeiCheBean() {
	}

	public String getCar_name() {
		return car_name;
	}

	public void setCar_name(String car_name) {
		this.car_name = car_name;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getCar_number() {
		return car_number;
	}

	public void setCar_number(String car_number) {
		this.car_number = car_number;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getImg_url() {
		return img_url;
	}

	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public String getCarteam_name() {
		return carteam_name;
	}

	public void setCarteam_name(String carteam_name) {
		this.carteam_name = carteam_name;
	}

	public String getCarteam_mobile() {
		return carteam_mobile;
	}

	public void setCarteam_mobile(String carteam_mobile) {
		this.carteam_mobile = carteam_mobile;
	}
}

/*
 * Carries one car's listing, owner, driver, pricing, location and review data as plain fields with
 * accessors and no logic; anything derived from them is computed by callers. Every field is a
 * String, int or double, so the whole object survives Java serialization without custom code.
 * Fields that are never set keep Java defaults, null for text and 0 for numbers, so a missing
 * number cannot be told apart from a real zero.
 */
package com.jaltalix.hunchelaila.bean;

import java.io.Serializable;

/**
 * 车辆信息（列表、地图、收藏、详情共用，经 Bundle 以 "car" 传递）
 */
public class CarModel implements Serializable {

	/**
	 * Fixed at 1 so serialized instances stay readable while the field layout remains compatible;
	 * changing it makes earlier serialized data fail with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	private String address;
	private int basic_miles;
	private int basic_time;
	private int brand_id;
	private String brand_name;
	private int car_id;
	private String car_name;
	private String city;
	private String color;
	/**
	 * Prices and amounts here are whole ints, so any fractional part must be dropped or rounded
	 * before they are set.
	 */
	private int day_rent;
	private int deposit;
	private String description;
	private String displacement;
	private int driver_driverid;
	private String driver_name;
	private int driver_mobile;
	private String driver_license;
	private String error;
	private int header_price;
	private int is_recommend;
	private int isblock;
	/**
	 * An unset pair reads as 0.0, 0.0, which is itself a valid coordinate, so callers need some
	 * other signal to know that the location is missing.
	 */
	private double latitude;
	private double longtitude;
	private int market_price;
	private int memberid_id;
	private String memberid_gender;
	private String memberid_realname;
	private String memberid_mobile;
	private String memberid_avatar;
	private String memberid_orderRate;
	private String number;
	private int out_miles_price;
	private int out_time_price;
	private String pic; // 图片数组的 JSON 文本
	private String img_url; // 第一张图片
	private String province;
	private int ref_price;
	private int registered_year;
	private int rent;
	private String schedule; // 车辆档期
	private int seat;
	private int series_id;
	private String series_name;
	private int skylight_id;
	private String skylight_name;
	private int status;
	private String town;
	private String type;
	/**
	 * Kept as text, so any number formatting happens before the value is set.
	 */
	private String distance;
	private String thumb_url;
	private int evaluate_totalscore;
	private int evaluate_num;
	private String evaluate_eva; // 评价数组的 JSON 文本

	public CarModel() {
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public int getBasic_miles() {
		return basic_miles;
	}

	public void setBasic_miles(int basic_miles) {
		this.basic_miles = basic_miles;
	}

	public int getBasic_time() {
		return basic_time;
	}

	public void setBasic_time(int basic_time) {
		this.basic_time = basic_time;
	}

	public void setBrand_id(int brand_id) {
		this.brand_id = brand_id;
	}

	public String getBrand_name() {
		return brand_name;
	}

	public void setBrand_name(String brand_name) {
		this.brand_name = brand_name;
	}

	public int getCar_id() {
		return car_id;
	}

	public void setCar_id(int car_id) {
		this.car_id = car_id;
	}

	public String getCar_name() {
		return car_name;
	}

	public void setCar_name(String car_name) {
		this.car_name = car_name;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public int getDay_rent() {
		return day_rent;
	}

	public void setDay_rent(int day_rent) {
		this.day_rent = day_rent;
	}

	public void setDeposit(int deposit) {
		this.deposit = deposit;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDisplacement() {
		return displacement;
	}

	public void setDisplacement(String displacement) {
		this.displacement = displacement;
	}

	public void setDriver_driverid(int driver_driverid) {
		this.driver_driverid = driver_driverid;
	}

	public void setDriver_name(String driver_name) {
		this.driver_name = driver_name;
	}

	public void setDriver_mobile(int driver_mobile) {
		this.driver_mobile = driver_mobile;
	}

	public void setDriver_license(String driver_license) {
		this.driver_license = driver_license;
	}

	public void setError(String error) {
		this.error = error;
	}

	public void setHeader_price(int header_price) {
		this.header_price = header_price;
	}

	public void setIs_recommend(int is_recommend) {
		this.is_recommend = is_recommend;
	}

	public void setIsblock(int isblock) {
		this.isblock = isblock;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongtitude() {
		return longtitude;
	}

	public void setLongtitude(double longtitude) {
		this.longtitude = longtitude;
	}

	public int getMarket_price() {
		return market_price;
	}

	public void setMarket_price(int market_price) {
		this.market_price = market_price;
	}

	public int getMemberid_id() {
		return memberid_id;
	}

	public void setMemberid_id(int memberid_id) {
		this.memberid_id = memberid_id;
	}

	public void setMemberid_gender(String memberid_gender) {
		this.memberid_gender = memberid_gender;
	}

	public String getMemberid_realname() {
		return memberid_realname;
	}

	public void setMemberid_realname(String memberid_realname) {
		this.memberid_realname = memberid_realname;
	}

	public void setMemberid_mobile(String memberid_mobile) {
		this.memberid_mobile = memberid_mobile;
	}

	public String getMemberid_avatar() {
		return memberid_avatar;
	}

	public void setMemberid_avatar(String memberid_avatar) {
		this.memberid_avatar = memberid_avatar;
	}

	public String getMemberid_orderRate() {
		return memberid_orderRate;
	}

	public void setMemberid_orderRate(String memberid_orderRate) {
		this.memberid_orderRate = memberid_orderRate;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public int getOut_miles_price() {
		return out_miles_price;
	}

	public void setOut_miles_price(int out_miles_price) {
		this.out_miles_price = out_miles_price;
	}

	public int getOut_time_price() {
		return out_time_price;
	}

	public void setOut_time_price(int out_time_price) {
		this.out_time_price = out_time_price;
	}

	public String getPic() {
		return pic;
	}

	/**
	 * Stores the JSON text unparsed; callers that need individual pictures must parse it
	 * themselves, while img_url holds a single address ready for display.
	 */
	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getImg_url() {
		return img_url;
	}

	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public int getRef_price() {
		return ref_price;
	}

	public void setRef_price(int ref_price) {
		this.ref_price = ref_price;
	}

	public int getRegistered_year() {
		return registered_year;
	}

	public void setRegistered_year(int registered_year) {
		this.registered_year = registered_year;
	}

	public int getRent() {
		return rent;
	}

	public void setRent(int rent) {
		this.rent = rent;
	}

	public String getSchedule() {
		return schedule;
	}

	public void setSchedule(String schedule) {
		this.schedule = schedule;
	}

	public int getSeat() {
		return seat;
	}

	public void setSeat(int seat) {
		this.seat = seat;
	}

	public void setSeries_id(int series_id) {
		this.series_id = series_id;
	}

	public String getSeries_name() {
		return series_name;
	}

	public void setSeries_name(String series_name) {
		this.series_name = series_name;
	}

	public void setSkylight_id(int skylight_id) {
		this.skylight_id = skylight_id;
	}

	public String getSkylight_name() {
		return skylight_name;
	}

	public void setSkylight_name(String skylight_name) {
		this.skylight_name = skylight_name;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setTown(String town) {
		this.town = town;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public void setThumb_url(String thumb_url) {
		this.thumb_url = thumb_url;
	}

	public int getEvaluate_totalscore() {
		return evaluate_totalscore;
	}

	public void setEvaluate_totalscore(int evaluate_totalscore) {
		this.evaluate_totalscore = evaluate_totalscore;
	}

	public int getEvaluate_num() {
		return evaluate_num;
	}

	public void setEvaluate_num(int evaluate_num) {
		this.evaluate_num = evaluate_num;
	}

	public String getEvaluate_eva() {
		return evaluate_eva;
	}

	/**
	 * Raw JSON text like pic. evaluate_num and evaluate_totalscore are separate numbers that this
	 * class never checks against it.
	 */
	public void setEvaluate_eva(String evaluate_eva) {
		this.evaluate_eva = evaluate_eva;
	}
}

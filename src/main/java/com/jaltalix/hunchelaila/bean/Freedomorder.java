/*
 * Holds one package order's choices as plain fields with getters and setters, so one screen can
 * fill it in and hand it to the next inside a Bundle as a Serializable. Nothing here checks or
 * converts values: ids and car counts stay as text, while the fee and price fields are ints that
 * read as 0 until a setter runs.
 */
package com.jaltalix.hunchelaila.bean;

import java.io.Serializable;

/**
 * 套餐下单信息，经 Bundle 以 "order_info" 传给 FreedomOrderMessage
 */
public class Freedomorder implements Serializable {

	/**
	 * Kept fixed so that an instance written into a Bundle still reads back as this class;
	 * changing it, or the field types, breaks that round trip.
	 */
	private static final long serialVersionUID = 1L;

	private String package_id;
	private String uid;
	private String city;
	private String use_date;
	private int use_type; // 1 超时按套餐小时数起算，2 按 10 小时起算
	/**
	 * The hea_ and foo_ pairs each hold an id and a count as text, and neither count is parsed
	 * here.
	 */
	private String hea_car_id;
	private String hea_car_count;
	private String foo_car_id;
	private String foo_car_count;
	private int out_time; // 超时费（元/小时）
	private int out_mils; // 超里程费（元/公里）
	private int price;

	public Freedomorder() {
	}

	public String getPackage_id() {
		return package_id;
	}

	public void setPackage_id(String package_id) {
		this.package_id = package_id;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getUse_date() {
		return use_date;
	}

	public void setUse_date(String use_date) {
		this.use_date = use_date;
	}

	public int getUse_type() {
		return use_type;
	}

	public void setUse_type(int use_type) {
		this.use_type = use_type;
	}

	public String getHea_car_id() {
		return hea_car_id;
	}

	public void setHea_car_id(String hea_car_id) {
		this.hea_car_id = hea_car_id;
	}

	public String getHea_car_count() {
		return hea_car_count;
	}

	public void setHea_car_count(String hea_car_count) {
		this.hea_car_count = hea_car_count;
	}

	public String getFoo_car_id() {
		return foo_car_id;
	}

	public void setFoo_car_id(String foo_car_id) {
		this.foo_car_id = foo_car_id;
	}

	public String getFoo_car_count() {
		return foo_car_count;
	}

	public void setFoo_car_count(String foo_car_count) {
		this.foo_car_count = foo_car_count;
	}

	public int getOut_time() {
		return out_time;
	}

	public void setOut_time(int out_time) {
		this.out_time = out_time;
	}

	public int getOut_mils() {
		return out_mils;
	}

	public void setOut_mils(int out_mils) {
		this.out_mils = out_mils;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}
}

/*
 * Holds one order row shown in the trip list, and is Serializable so a whole row can be handed to
 * another screen in a Bundle. The fields carry the order's status, ids, dates, venue and route
 * notes, almost all as text, while type and counts are ints that read as 0 until set.
 */
package com.jaltalix.hunchelaila.bean;

import java.io.Serializable;

/**
 * 行程中的一条订单（经 Bundle 以 "book" 传递）
 */
public class SuitOrderbean implements Serializable {

	/**
	 * Kept fixed so a row written into a Bundle reads back as this class; renaming or retyping
	 * fields can still break that.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Text, so callers compare it as a string, not as a number.
	 */
	private String status;
	private String order_id;
	/**
	 * order_id and order_code_big are separate identifiers; nothing here derives one from the
	 * other.
	 */
	private String order_code_big;
	private String rent;
	private String use_date;
	private String create_time;
	private int type; // 1 单车订单，2 套餐订单
	/**
	 * An int, so a missing value and a real zero both read as 0.
	 */
	private int counts;
	private String use_time;
	/**
	 * use_time and use_selection are text as received and are not parsed into times here.
	 */
	private String use_selection;
	private String venue;
	/**
	 * way_points, approach_point, car_end and about_km are free-text route notes; about_km is
	 * text, not a number.
	 */
	private String way_points;
	private String approach_point;
	private String car_end;
	private String about_km;
	/**
	 * The emergency contact's name and mobile are stored unchecked.
	 */
	private String emergency_name;
	private String emergency_mobile;
	private String info_remarks;

	public SuitOrderbean() {
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public String getOrder_code_big() {
		return order_code_big;
	}

	public void setOrder_code_big(String order_code_big) {
		this.order_code_big = order_code_big;
	}

	public String getRent() {
		return rent;
	}

	public void setRent(String rent) {
		this.rent = rent;
	}

	public String getUse_date() {
		return use_date;
	}

	public void setUse_date(String use_date) {
		this.use_date = use_date;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getCounts() {
		return counts;
	}

	public void setCounts(int counts) {
		this.counts = counts;
	}

	public String getUse_time() {
		return use_time;
	}

	public void setUse_time(String use_time) {
		this.use_time = use_time;
	}

	public String getUse_selection() {
		return use_selection;
	}

	public void setUse_selection(String use_selection) {
		this.use_selection = use_selection;
	}

	public String getVenue() {
		return venue;
	}

	public void setVenue(String venue) {
		this.venue = venue;
	}

	public String getWay_points() {
		return way_points;
	}

	public void setWay_points(String way_points) {
		this.way_points = way_points;
	}

	public String getApproach_point() {
		return approach_point;
	}

	public void setApproach_point(String approach_point) {
		this.approach_point = approach_point;
	}

	public String getCar_end() {
		return car_end;
	}

	public void setCar_end(String car_end) {
		this.car_end = car_end;
	}

	public String getAbout_km() {
		return about_km;
	}

	public void setAbout_km(String about_km) {
		this.about_km = about_km;
	}

	public String getEmergency_name() {
		return emergency_name;
	}

	public void setEmergency_name(String emergency_name) {
		this.emergency_name = emergency_name;
	}

	public String getEmergency_mobile() {
		return emergency_mobile;
	}

	public void setEmergency_mobile(String emergency_mobile) {
		this.emergency_mobile = emergency_mobile;
	}

	public String getInfo_remarks() {
		return info_remarks;
	}

	public void setInfo_remarks(String info_remarks) {
		this.info_remarks = info_remarks;
	}
}

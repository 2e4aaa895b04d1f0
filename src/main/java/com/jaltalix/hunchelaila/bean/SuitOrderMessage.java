/*
 * Holds one package order's details as read back for display: dates and places, money amounts,
 * route notes, the assigned hea_ and foo_ cars, and the order status. Most amounts are strings
 * while price, pay_type, km and hour are ints, so arithmetic that mixes them needs parsing first,
 * and unset ints read as 0. It is not Serializable, so unlike SuitOrderbean it cannot be put into
 * a Bundle as it stands.
 */
package com.jaltalix.hunchelaila.bean;

/**
 * 套餐订单详情
 */
public class SuitOrderMessage {

	private String use_date;
	private String city;
	private String order_code;
	/**
	 * Text here, whereas SuitOrderbean keeps its type as an int, so comparisons between the two
	 * need a conversion.
	 */
	private String type;
	/**
	 * An int, so 0 means either never set or a real code of 0, and nothing here tells them apart.
	 */
	private int pay_type;
	private int price;
	/**
	 * deposit_price, unpaid_price, totalprice and unpaid_totalprice are kept as text; no sum or
	 * difference between them is computed or checked here.
	 */
	private String deposit_price;
	private String unpaid_price;
	private String totalprice;
	private String unpaid_totalprice;
	/**
	 * overstep_price, other_price and supplement_price are further amounts held as text;
	 * supplement_price can be set but has no getter.
	 */
	private String overstep_price;
	private String other_price;
	private String supplement_price;
	/**
	 * gather_time, gather_address and contract_address are display strings; no time or address
	 * format is enforced.
	 */
	private String gather_time;
	private String gather_address;
	private String contract_address;
	/**
	 * km and hour are ints while about_hour and routh_about_km are text, so similar quantities
	 * appear in two different types.
	 */
	private int km;
	private int hour;
	private String about_hour;
	private String routh_about_km;
	/**
	 * The routh_ fields carry the route notes: way points, approach point, end point, an emergency
	 * contact name and mobile, and remarks.
	 */
	private String routh_way_points;
	private String routh_approach_point;
	private String routh_car_end;
	private String routh_emergency_name;
	private String routh_emergency_mobile;
	private String routh_info_remarks;
	/**
	 * price_info, coupons and paid_price are all text as received; coupons is not split into a
	 * list.
	 */
	private String price_info;
	private String coupons;
	private String paid_price;
	/**
	 * The hea_ and foo_ triples each name a car, its colour and its number.
	 */
	private String hea_car;
	private String hea_color;
	private String hea_number;
	private String foo_car;
	private String foo_color;
	private String foo_number;
	/**
	 * Compared as a string, so callers must match the listed codes as text rather than as numbers;
	 * unknown values pass through unchanged.
	 */
	private String status; // "50" "100" "200" "300" "400" "900" "901"
	/**
	 * Held as text; nothing here relates them to the int hour and km fields.
	 */
	private String owerstep_hour;
	private String owerstep_km;

	/**
	 * Leaves every string null and every int 0 until the setters run.
	 */
	public SuitOrderMessage() {
	}

	public String getUse_date() {
		return use_date;
	}

	public void setUse_date(String use_date) {
		this.use_date = use_date;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getOrder_code() {
		return order_code;
	}

	public void setOrder_code(String order_code) {
		this.order_code = order_code;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getPay_type() {
		return pay_type;
	}

	public void setPay_type(int pay_type) {
		this.pay_type = pay_type;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public String getDeposit_price() {
		return deposit_price;
	}

	public void setDeposit_price(String deposit_price) {
		this.deposit_price = deposit_price;
	}

	public String getUnpaid_price() {
		return unpaid_price;
	}

	public void setUnpaid_price(String unpaid_price) {
		this.unpaid_price = unpaid_price;
	}

	public String getTotalprice() {
		return totalprice;
	}

	public void setTotalprice(String totalprice) {
		this.totalprice = totalprice;
	}

	public String getUnpaid_totalprice() {
		return unpaid_totalprice;
	}

	public void setUnpaid_totalprice(String unpaid_totalprice) {
		this.unpaid_totalprice = unpaid_totalprice;
	}

	public String getOverstep_price() {
		return overstep_price;
	}

	public void setOverstep_price(String overstep_price) {
		this.overstep_price = overstep_price;
	}

	public String getOther_price() {
		return other_price;
	}

	public void setOther_price(String other_price) {
		this.other_price = other_price;
	}

	public void setSupplement_price(String supplement_price) {
		this.supplement_price = supplement_price;
	}

	public String getGather_time() {
		return gather_time;
	}

	public void setGather_time(String gather_time) {
		this.gather_time = gather_time;
	}

	public String getGather_address() {
		return gather_address;
	}

	public void setGather_address(String gather_address) {
		this.gather_address = gather_address;
	}

	public String getContract_address() {
		return contract_address;
	}

	public void setContract_address(String contract_address) {
		this.contract_address = contract_address;
	}

	public int getKm() {
		return km;
	}

	public void setKm(int km) {
		this.km = km;
	}

	public int getHour() {
		return hour;
	}

	public void setHour(int hour) {
		this.hour = hour;
	}

	public String getAbout_hour() {
		return about_hour;
	}

	public void setAbout_hour(String about_hour) {
		this.about_hour = about_hour;
	}

	public String getRouth_about_km() {
		return routh_about_km;
	}

	public void setRouth_about_km(String routh_about_km) {
		this.routh_about_km = routh_about_km;
	}

	public String getRouth_way_points() {
		return routh_way_points;
	}

	public void setRouth_way_points(String routh_way_points) {
		this.routh_way_points = routh_way_points;
	}

	public String getRouth_approach_point() {
		return routh_approach_point;
	}

	public void setRouth_approach_point(String routh_approach_point) {
		this.routh_approach_point = routh_approach_point;
	}

	public String getRouth_car_end() {
		return routh_car_end;
	}

	public void setRouth_car_end(String routh_car_end) {
		this.routh_car_end = routh_car_end;
	}

	public String getRouth_emergency_name() {
		return routh_emergency_name;
	}

	public void setRouth_emergency_name(String routh_emergency_name) {
		this.routh_emergency_name = routh_emergency_name;
	}

	public String getRouth_emergency_mobile() {
		return routh_emergency_mobile;
	}

	public void setRouth_emergency_mobile(String routh_emergency_mobile) {
		this.routh_emergency_mobile = routh_emergency_mobile;
	}

	public String getRouth_info_remarks() {
		return routh_info_remarks;
	}

	public void setRouth_info_remarks(String routh_info_remarks) {
		this.routh_info_remarks = routh_info_remarks;
	}

	public String getPrice_info() {
		return price_info;
	}

	public void setPrice_info(String price_info) {
		this.price_info = price_info;
	}

	public String getCoupons() {
		return coupons;
	}

	public void setCoupons(String coupons) {
		this.coupons = coupons;
	}

	public String getPaid_price() {
		return paid_price;
	}

	public void setPaid_price(String paid_price) {
		this.paid_price = paid_price;
	}

	public String getHea_car() {
		return hea_car;
	}

	public void setHea_car(String hea_car) {
		this.hea_car = hea_car;
	}

	public String getHea_color() {
		return hea_color;
	}

	public void setHea_color(String hea_color) {
		this.hea_color = hea_color;
	}

	public String getHea_number() {
		return hea_number;
	}

	public void setHea_number(String hea_number) {
		this.hea_number = hea_number;
	}

	public String getFoo_car() {
		return foo_car;
	}

	public void setFoo_car(String foo_car) {
		this.foo_car = foo_car;
	}

	public String getFoo_color() {
		return foo_color;
	}

	public void setFoo_color(String foo_color) {
		this.foo_color = foo_color;
	}

	public String getFoo_number() {
		return foo_number;
	}

	public void setFoo_number(String foo_number) {
		this.foo_number = foo_number;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getOwerstep_hour() {
		return owerstep_hour;
	}

	public void setOwerstep_hour(String owerstep_hour) {
		this.owerstep_hour = owerstep_hour;
	}

	public String getOwerstep_km() {
		return owerstep_km;
	}

	public void setOwerstep_km(String owerstep_km) {
		this.owerstep_km = owerstep_km;
	}
}

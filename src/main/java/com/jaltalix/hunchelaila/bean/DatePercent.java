/*
 * Plain holder for one date's pricing entry; it only stores values and leaves the choice between
 * the fixed prices and the percent to its callers.
 */
package com.jaltalix.hunchelaila.bean;

/**
 * 某一天的价格浮动
 */
public class DatePercent {

	/**
	 * The date is kept as text, so matching it against a calendar day relies on the caller using
	 * the same format.
	 */
	private String date;
	private String percent; // 浮动百分比，或算好的价格文本
	private int hea_price; // 头车固定价，0 表示按百分比
	private int foo_price; // 跟车固定价，0 表示按百分比

	public DatePercent() {
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getPercent() {
		return percent;
	}

	public void setPercent(String percent) {
		this.percent = percent;
	}

	/**
	 * An unset fixed price also reads as 0, so a missing value and an explicitly percentage-based
	 * entry look the same.
	 */
	public int getHea_price() {
		return hea_price;
	}

	public void setHea_price(int hea_price) {
		this.hea_price = hea_price;
	}

	public int getFoo_price() {
		return foo_price;
	}

	public void setFoo_price(int foo_price) {
		this.foo_price = foo_price;
	}
}

/*
 * Pairs a city name with the letters used to sort and group it; the class does no sorting itself,
 * so whoever builds the list must set sortLetters.
 */
package com.jaltalix.hunchelaila.bean;

/**
 * 按拼音首字母排序的城市
 */
public class SortModel {

	private String name;
	private String sortLetters;

	public SortModel() {
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
}

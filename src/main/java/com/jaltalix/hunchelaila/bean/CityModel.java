/*
 * Plain city record of id, name and the ab string. CityModels extends it without adding anything,
 * so both share these fields.
 */
package com.jaltalix.hunchelaila.bean;

/**
 * 城市（租车首页选城市）
 */
public class CityModel {

	private int id;
	private String name;
	private String ab;

	public CityModel() {
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setAb(String ab) {
		this.ab = ab;
	}
}

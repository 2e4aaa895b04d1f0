/*
 * Plain holder for one review: time and content as text, the reviewer's name and sex, and an
 * integer total score.
 */
package com.jaltalix.hunchelaila.bean;

/**
 * 车辆详情页的一条用户评价
 */
public class CarParticularsCommentMolde {

	/**
	 * Kept as text in whatever format the source gives, so sorting by time needs parsing first.
	 */
	private String create_time;
	private String content;
	private String sex;
	/**
	 * An int, so a fractional score cannot be held; an unset score reads as 0.
	 */
	private int total_score;
	private String realname;

	public CarParticularsCommentMolde() {
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public int getTotal_score() {
		return total_score;
	}

	public void setTotal_score(int total_score) {
		this.total_score = total_score;
	}

	public String getRealname() {
		return realname;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}
}

/*
 * Plain holder for one package review: the reviewer's name and avatar, review text, time and a
 * score, all kept as strings.
 */
package com.jaltalix.hunchelaila.bean;

/**
 * 套餐评价
 */
public class ComboEvaluate {

	private String id;
	private String score; // 评分文本，如 "4.5"
	private String content;
	private String realname;
	private String avatar;
	private String time;

	public ComboEvaluate() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * Returned as text; numeric use needs parsing first, for example Float.parseFloat("4.5") gives
	 * 4.5.
	 */
	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getRealname() {
		return realname;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}

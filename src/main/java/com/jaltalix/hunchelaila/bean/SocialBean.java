/*
 * One bean shape serves several roles, so an instance usually has only the fields for its own role
 * filled and the rest left null or 0. It is Serializable so a whole instance can travel between
 * screens in a Bundle.
 */
package com.jaltalix.hunchelaila.bean;

import java.io.Serializable;

/**
 * 社区帖子、帖子图片或回复（经 Bundle 传递）
 */
public class SocialBean implements Serializable {

	/**
	 * Kept fixed so an instance written into a Bundle reads back as this class.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The fields from id through total_score describe the post or evaluation itself.
	 */
	private String id;
	private String theme_uid;
	private String written_name;
	private String avatar;
	private String written_content;
	private int type; // 1 帖子，2 评价
	/**
	 * Text, not an int, so it must be parsed before any arithmetic.
	 */
	private String comment_number;
	private String create_time;
	private String city;
	/**
	 * An int, so it reads as 0 both when it was never set and when the score really is zero.
	 */
	private int total_score;
	/**
	 * img_id and img_community_id have setters only; img_url and thumb_img carry the image
	 * addresses that callers read.
	 */
	private String img_id;
	private String img_community_id;
	private String img_url;
	private String thumb_img;
	/**
	 * The theme_reply_ fields describe a reply: the respondent's id, uid and name, and the reply
	 * text.
	 */
	private String theme_reply_respondents_id;
	private String theme_reply_respondents_uid;
	private String theme_reply_respondents_name;
	private String theme_reply_reply_content;

	public SocialBean() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTheme_uid() {
		return theme_uid;
	}

	public void setTheme_uid(String theme_uid) {
		this.theme_uid = theme_uid;
	}

	public String getWritten_name() {
		return written_name;
	}

	public void setWritten_name(String written_name) {
		this.written_name = written_name;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getWritten_content() {
		return written_content;
	}

	public void setWritten_content(String written_content) {
		this.written_content = written_content;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getComment_number() {
		return comment_number;
	}

	public void setComment_number(String comment_number) {
		this.comment_number = comment_number;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public int getTotal_score() {
		return total_score;
	}

	public void setTotal_score(int total_score) {
		this.total_score = total_score;
	}

	public void setImg_id(String img_id) {
		this.img_id = img_id;
	}

	public void setImg_community_id(String img_community_id) {
		this.img_community_id = img_community_id;
	}

	public String getImg_url() {
		return img_url;
	}

	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}

	public String getThumb_img() {
		return thumb_img;
	}

	public void setThumb_img(String thumb_img) {
		this.thumb_img = thumb_img;
	}

	public String getTheme_reply_respondents_id() {
		return theme_reply_respondents_id;
	}

	public void setTheme_reply_respondents_id(String theme_reply_respondents_id) {
		this.theme_reply_respondents_id = theme_reply_respondents_id;
	}

	public String getTheme_reply_respondents_uid() {
		return theme_reply_respondents_uid;
	}

	public void setTheme_reply_respondents_uid(String theme_reply_respondents_uid) {
		this.theme_reply_respondents_uid = theme_reply_respondents_uid;
	}

	public String getTheme_reply_respondents_name() {
		return theme_reply_respondents_name;
	}

	public void setTheme_reply_respondents_name(String theme_reply_respondents_name) {
		this.theme_reply_respondents_name = theme_reply_respondents_name;
	}

	public String getTheme_reply_reply_content() {
		return theme_reply_reply_content;
	}

	public void setTheme_reply_reply_content(String theme_reply_reply_content) {
		this.theme_reply_reply_content = theme_reply_reply_content;
	}
}

/*
 * Holds one tenant evaluation: who wrote it, when, four separate scores and the text body, all
 * kept as strings.
 */
package com.jaltalix.hunchelaila.bean;

/**
 * 租客评价
 */
public class TenantEvaluate {

	/**
	 * Text in whatever form the source gives; no date parsing happens here.
	 */
	private String createtime;
	private String member_realname;
	/**
	 * The four scores, time, clean, drive and des, stay as text, so any average or star display
	 * must parse them and deal with null or empty values first.
	 */
	private String time_score;
	private String clean_score;
	private String drive_score;
	private String des_score;
	private String content;

	public TenantEvaluate() {
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public String getMember_realname() {
		return member_realname;
	}

	public void setMember_realname(String member_realname) {
		this.member_realname = member_realname;
	}

	public String getTime_score() {
		return time_score;
	}

	public void setTime_score(String time_score) {
		this.time_score = time_score;
	}

	public String getClean_score() {
		return clean_score;
	}

	public void setClean_score(String clean_score) {
		this.clean_score = clean_score;
	}

	public String getDrive_score() {
		return drive_score;
	}

	public void setDrive_score(String drive_score) {
		this.drive_score = drive_score;
	}

	public String getDes_score() {
		return des_score;
	}

	public void setDes_score(String des_score) {
		this.des_score = des_score;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}

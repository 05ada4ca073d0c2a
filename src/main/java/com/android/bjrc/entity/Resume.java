/*
 * The whole resume as one reply. Single-choice fields such as sex, marry, province, livein and
 * work_year are NameValue pairs (id and label). Job intents, work history and education records
 * are lists, and each list is null when the reply lacks it. Only real_name, photo, mobile, email
 * and status have setters, so the personal details, visibility and photo can be changed locally
 * without a new fetch. Dates such as birth_date and modify_time stay as unparsed strings.
 */
package com.android.bjrc.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The user's resume as the server returns it; status is its visibility ("1" open, "0" closed, "2" hidden).
 */
public class Resume implements BaseEntity, Serializable {

	private static final long serialVersionUID = 1L;

	private String real_name;
	private String photo;
	/**
	 * Holds both the id and the label, so a screen can show the label and send the id back.
	 */
	private NameValue sex;
	private NameValue marry;
	private String birth_date;
	private NameValue province;
	private NameValue livein;
	private NameValue work_year;
	private String idcard;
	private String mobile;
	private String email;
	private String spec_skill;
	private String modify_time;
	private String status;
	/**
	 * Parsed as its own entity rather than a string.
	 */
	private ResumeInfoStatus info_status;
	/**
	 * Each list keeps the reply's order and may be null or empty, so callers check both before
	 * indexing.
	 */
	private ArrayList<JobIntent> job_intent;
	private ArrayList<WorkHistory> work_history;
	private ArrayList<EduBg> edu_bg;

	public String getReal_name() {
		return real_name;
	}

	public void setReal_name(String real_name) {
		this.real_name = real_name;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public NameValue getSex() {
		return sex;
	}

	public NameValue getMarry() {
		return marry;
	}

	public String getBirth_date() {
		return birth_date;
	}

	public NameValue getProvince() {
		return province;
	}

	public NameValue getLivein() {
		return livein;
	}

	public NameValue getWork_year() {
		return work_year;
	}

	public String getIdcard() {
		return idcard;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getSpec_skill() {
		return spec_skill;
	}

	public String getModify_time() {
		return modify_time;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public ResumeInfoStatus getInfo_status() {
		return info_status;
	}

	public ArrayList<JobIntent> getJob_intent() {
		return job_intent;
	}

	public ArrayList<WorkHistory> getWork_history() {
		return work_history;
	}

	public ArrayList<EduBg> getEdu_bg() {
		return edu_bg;
	}
}

/*
 * A job from a followed company. All fields are strings as the reply gives them, and position_id
 * identifies the job. Only title and time can be set after parsing.
 */
package com.android.bjrc.entity;

import java.io.Serializable;

/**
 * A job of a followed company.
 */
public class PushFocus implements BaseEntity, Serializable {

	private static final long serialVersionUID = 1L;

	private String position_id;
	private String title;
	/**
	 * Called time here but add_time in PushPositions, so code handling both kinds must read
	 * different getters.
	 */
	private String time;
	private String company_name;
	private String city;
	private String salary;

	public String getPosition_id() {
		return position_id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getCompany_name() {
		return company_name;
	}

	public String getCity() {
		return city;
	}

	public String getSalary() {
		return salary;
	}
}

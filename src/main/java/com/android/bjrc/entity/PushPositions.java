/*
 * A job pushed to the user, with the same shape as PushFocus except its date field is add_time.
 * Only title can be set after parsing; salary and city stay unparsed strings.
 */
package com.android.bjrc.entity;

import java.io.Serializable;

/**
 * A job pushed to the user.
 */
public class PushPositions implements BaseEntity, Serializable {

	private static final long serialVersionUID = 1L;

	private String position_id;
	private String title;
	private String add_time;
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

	public String getAdd_time() {
		return add_time;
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

package com.android.bjrc.entity;

import java.io.Serializable;

/**
 * One job of a job list; is_collection is 1 when the user has collected it.
 */
public class Work implements BaseEntity, Serializable {

	private static final long serialVersionUID = 1L;

	private String position_id;
	private String company_id;
	private String title;
	private String company_name;
	private String city;
	private String salary;
	private String time;
	private int is_collection;
	private String collect_id;
	private boolean checked;

	public boolean isCollection() {
		return is_collection == 1;
	}

	/**
	 * Whether the row is ticked in a list (kept on the device only).
	 */
	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public String getPosition_id() {
		return position_id;
	}

	public String getCompany_id() {
		return company_id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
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

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public int getIs_collection() {
		return is_collection;
	}

	public void setIs_collection(int is_collection) {
		this.is_collection = is_collection;
	}

	public String getCollect_id() {
		return collect_id;
	}
}

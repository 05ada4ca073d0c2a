/*
 * Holds one read-resume entry as four strings with getters only, so they are only filled by
 * reflection, such as a Gson mapping, or by deserialization.
 */
package com.android.bjrc.entity;

import java.io.Serializable;

/**
 * A company that read the user's resume.
 */
public class WhoRead implements BaseEntity, Serializable {

	private static final long serialVersionUID = 1L;

	private String company_name;
	private String address;
	/**
	 * A string, not a flag; this class does not interpret it.
	 */
	private String is_new;
	private String add_time;

	public String getCompany_name() {
		return company_name;
	}

	public String getAddress() {
		return address;
	}

	public String getIs_new() {
		return is_new;
	}

	public String getAdd_time() {
		return add_time;
	}
}

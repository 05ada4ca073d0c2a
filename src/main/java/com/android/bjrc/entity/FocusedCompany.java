/*
 * A followed company as the reply gives it. It has two separate ids, focus_id and company_id. All
 * fields are read-only strings, with add_time left unparsed.
 */
package com.android.bjrc.entity;

import java.io.Serializable;

/**
 * A company the user follows.
 */
public class FocusedCompany implements BaseEntity, Serializable {

	private static final long serialVersionUID = 1L;

	private String focus_id;
	private String company_id;
	private String company_name;
	private String nature;
	private String add_time;

	public String getFocus_id() {
		return focus_id;
	}

	public String getCompany_id() {
		return company_id;
	}

	public String getCompany_name() {
		return company_name;
	}

	public String getNature() {
		return nature;
	}

	public String getAdd_time() {
		return add_time;
	}
}

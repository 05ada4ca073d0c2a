/*
 * An interview invitation from a company. Only message can be set after parsing; the company name
 * and add_time stay as the reply gave them.
 */
package com.android.bjrc.entity;

import java.io.Serializable;

/**
 * An interview invitation.
 */
public class Invite implements BaseEntity, Serializable {

	private static final long serialVersionUID = 1L;

	private String company_name;
	private String add_time;
	private String message;

	public String getCompany_name() {
		return company_name;
	}

	public String getAdd_time() {
		return add_time;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}

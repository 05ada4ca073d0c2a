package com.android.bjrc.entity;

import java.io.Serializable;

/**
 * One id/label pair of the resume (value is the Filters id, name its label).
 */
public class NameValue implements BaseEntity, Serializable {

	private static final long serialVersionUID = 1L;

	private String value;
	private String name;

	public String getValue() {
		return value;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}

/*
 * Holds one job subscription as strings. The id, name and conditions have setters, while type and
 * add_time have only getters. Those two are therefore only filled by reflection, such as a Gson
 * mapping, or by deserialization.
 */
package com.android.bjrc.entity;

import java.io.Serializable;

/**
 * A job subscription; type "1" full-time, "2" part-time; conditions is a JSON string.
 */
public class Subscribe implements BaseEntity, Serializable {

	private static final long serialVersionUID = 1L;

	private String subscribe_id;
	private String name;
	private String type;
	/**
	 * Kept as raw text, and nothing in this class parses it.
	 */
	private String conditions;
	private String add_time;

	public String getSubscribe_id() {
		return subscribe_id;
	}

	public void setSubscribe_id(String subscribe_id) {
		this.subscribe_id = subscribe_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public String getConditions() {
		return conditions;
	}

	public void setConditions(String conditions) {
		this.conditions = conditions;
	}

	public String getAdd_time() {
		return add_time;
	}
}

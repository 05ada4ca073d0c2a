/*
 * An education-level choice. Its id, name and equality come from Filter.
 */
package com.android.bjrc.entity;

import java.io.Serializable;

public class Education extends Filter implements BaseEntity, Serializable {

	private static final long serialVersionUID = 1L;

	public Education() {

	}

	public Education(String id, String name) {
		super(id, name);
	}
}

/*
 * A specialty filter option that adds nothing to Filter; the two-argument constructor hands the id
 * and name to Filter.
 */
package com.android.bjrc.entity;

import java.io.Serializable;

public class Specialty extends Filter implements BaseEntity, Serializable {

	private static final long serialVersionUID = 1L;

	public Specialty() {

	}

	public Specialty(String id, String name) {
		super(id, name);
	}
}

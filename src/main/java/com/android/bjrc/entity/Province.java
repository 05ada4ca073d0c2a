/*
 * A province choice for the household-registration filter. Its id, name and equality come from
 * Filter.
 */
package com.android.bjrc.entity;

import java.io.Serializable;

public class Province extends Filter implements BaseEntity, Serializable {

	private static final long serialVersionUID = 1L;

	public Province() {

	}

	public Province(String id, String name) {
		super(id, name);
	}
}

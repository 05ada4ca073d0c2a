package com.android.bjrc.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A city of the filter list; child holds its districts or cities, if any.
 */
public class City extends Filter implements BaseEntity, Serializable {

	private static final long serialVersionUID = 1L;

	private ArrayList<City> child;

	public City() {

	}

	public City(String id, String name) {
		super(id, name);
	}

	public ArrayList<City> getChild() {
		return child;
	}
}

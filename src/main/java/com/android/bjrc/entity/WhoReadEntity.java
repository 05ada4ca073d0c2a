package com.android.bjrc.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One page of who-read entries; total counts all pages.
 */
public class WhoReadEntity implements BaseEntity, Serializable {

	private static final long serialVersionUID = 1L;

	private int total;
	private ArrayList<WhoRead> list;

	public int getTotal() {
		return total;
	}

	public ArrayList<WhoRead> getList() {
		return list;
	}
}

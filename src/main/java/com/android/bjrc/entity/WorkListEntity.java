package com.android.bjrc.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One page of jobs; total counts all pages.
 */
public class WorkListEntity implements BaseEntity, Serializable {

	private static final long serialVersionUID = 1L;

	private int total;
	private ArrayList<Work> list;

	public int getTotal() {
		return total;
	}

	public ArrayList<Work> getList() {
		return list;
	}
}

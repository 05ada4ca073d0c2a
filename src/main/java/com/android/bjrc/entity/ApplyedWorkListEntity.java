package com.android.bjrc.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One page of applied jobs; total counts all pages.
 */
public class ApplyedWorkListEntity implements BaseEntity, Serializable {

	private static final long serialVersionUID = 1L;

	private int total;
	private ArrayList<ApplyedWork> list;

	public int getTotal() {
		return total;
	}

	public ArrayList<ApplyedWork> getList() {
		return list;
	}
}

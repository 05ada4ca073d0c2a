package com.android.bjrc.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One page of followed companies; total counts all pages.
 */
public class FocusedCompanyListEntity implements BaseEntity, Serializable {

	private static final long serialVersionUID = 1L;

	private int total;
	private ArrayList<FocusedCompany> list;

	public int getTotal() {
		return total;
	}

	public ArrayList<FocusedCompany> getList() {
		return list;
	}
}

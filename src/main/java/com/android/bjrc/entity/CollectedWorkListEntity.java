package com.android.bjrc.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One page of collected jobs; total counts all pages.
 */
public class CollectedWorkListEntity implements BaseEntity, Serializable {

	private static final long serialVersionUID = 1L;

	private int total;
	private ArrayList<CollectedWork> list;

	public int getTotal() {
		return total;
	}

	public ArrayList<CollectedWork> getList() {
		return list;
	}
}

package com.android.bjrc.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One page of pushed jobs; total counts all pages.
 */
public class PushPositionsEntity implements BaseEntity, Serializable {

	private static final long serialVersionUID = 1L;

	private int total;
	private ArrayList<PushPositions> list;

	public int getTotal() {
		return total;
	}

	public ArrayList<PushPositions> getList() {
		return list;
	}
}

package com.android.bjrc.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One page of followed companies' jobs; total counts all pages.
 */
public class PushFocusEntity implements BaseEntity, Serializable {

	private static final long serialVersionUID = 1L;

	private int total;
	private ArrayList<PushFocus> list;

	public int getTotal() {
		return total;
	}

	public ArrayList<PushFocus> getList() {
		return list;
	}
}

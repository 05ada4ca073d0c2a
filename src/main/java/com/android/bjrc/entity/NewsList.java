package com.android.bjrc.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One page of news; total counts all pages.
 */
public class NewsList implements BaseEntity, Serializable {

	private static final long serialVersionUID = 1L;

	private int total;
	private ArrayList<News> list;

	public int getTotal() {
		return total;
	}

	public ArrayList<News> getList() {
		return list;
	}
}

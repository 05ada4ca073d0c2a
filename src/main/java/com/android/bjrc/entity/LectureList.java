package com.android.bjrc.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One page of lectures; total counts all pages.
 */
public class LectureList implements BaseEntity, Serializable {

	private static final long serialVersionUID = 1L;

	private int total;
	private ArrayList<Lecture> list;

	public int getTotal() {
		return total;
	}

	public ArrayList<Lecture> getList() {
		return list;
	}
}

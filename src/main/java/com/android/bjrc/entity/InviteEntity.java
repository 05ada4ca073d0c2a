package com.android.bjrc.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One page of invitations; total counts all pages.
 */
public class InviteEntity implements BaseEntity, Serializable {

	private static final long serialVersionUID = 1L;

	private int total;
	private ArrayList<Invite> list;

	public int getTotal() {
		return total;
	}

	public ArrayList<Invite> getList() {
		return list;
	}
}

package com.android.bjrc.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The position catalogue reply: result holds the top-level positions.
 */
public class PositionEntity implements BaseEntity, Serializable {

	private static final long serialVersionUID = 1L;

	private ArrayList<Position> result;

	public ArrayList<Position> getResult() {
		return result;
	}

	/**
	 * A position (job category); fid is the id of its parent, child its sub-positions.
	 */
	public class Position extends Filter implements BaseEntity, Serializable {

		private static final long serialVersionUID = 1L;

		private String fid;
		private ArrayList<Position> child;

		public Position(String id, String name) {
			super(id, name);
		}

		public String getFid() {
			return fid;
		}

		public void setFid(String fid) {
			this.fid = fid;
		}

		public ArrayList<Position> getChild() {
			return child;
		}
	}
}

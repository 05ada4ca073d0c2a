/*
 * Holds one work-history record as five nullable strings. Equality and hashing compare all five
 * fields by value, and the text form lists them in brackets. Because it is Serializable it can be
 * carried in an Intent extra or a Bundle.
 */
package com.android.bjrc.entity;

import java.io.Serializable;

public class WorkHistory implements BaseEntity, Serializable {
	
	/**
	 * Fixed serialization version: changing it makes instances serialized earlier unreadable by
	 * this class.
	 */
	private static final long serialVersionUID = 1L;
	
	private String work_history_id;
	private String work_time;
	/**
	 * Read and written only through getPostion and setPostion, spelled as they stand, so callers
	 * must use those names.
	 */
	private String position;
	private String department;
	private String wrk_note;
	/**
	 * @return the work_history_id
	 */
	public String getWork_history_id() {
		return work_history_id;
	}
	/**
	 * @param work_history_id the work_history_id to set
	 */
	public void setWork_history_id(String work_history_id) {
		this.work_history_id = work_history_id;
	}
	/**
	 * @return the work_time
	 */
	public String getWork_time() {
		return work_time;
	}
	/**
	 * @param work_time the work_time to set
	 */
	public void setWork_time(String work_time) {
		this.work_time = work_time;
	}
	/**
	 * @return the postion
	 */
	public String getPostion() {
		return position;
	}
	/**
	 * @param postion the postion to set
	 */
	public void setPostion(String postion) {
		this.position = postion;
	}
	/**
	 * @return the department
	 */
	public String getDepartment() {
		return department;
	}
	/**
	 * @param department the department to set
	 */
	public void setDepartment(String department) {
		this.department = department;
	}
	/**
	 * @return the wrk_note
	 */
	public String getWrk_note() {
		return wrk_note;
	}
	/**
	 * @param wrk_note the wrk_note to set
	 */
	public void setWrk_note(String wrk_note) {
		this.wrk_note = wrk_note;
	}
	@Override
	public int hashCode() {
		// Folds each field in as result = 31 * result + hash, with null adding 0, in the order
		// department, position, work_history_id, work_time, wrk_note. With all fields null this
		// gives 31, 961, 29791, 923521, then 28629151.
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((department == null) ? 0 : department.hashCode());
		result = prime * result
				+ ((position == null) ? 0 : position.hashCode());
		result = prime
				* result
				+ ((work_history_id == null) ? 0 : work_history_id.hashCode());
		result = prime * result
				+ ((work_time == null) ? 0 : work_time.hashCode());
		result = prime * result
				+ ((wrk_note == null) ? 0 : wrk_note.hashCode());
		return result;
	}
	/**
	 * Compares the same five fields that hashCode uses, so equal records always produce equal
	 * hashes.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// getClass is compared instead of using instanceof, so an instance of a subclass never
		// equals a WorkHistory, even with identical fields.
		if (getClass() != obj.getClass())
			return false;
		WorkHistory other = (WorkHistory) obj;
		// Each field is compared null-safely: two nulls match, a null against a non-null fails,
		// and otherwise String.equals decides.
		if (department == null) {
			if (other.department != null)
				return false;
		} else if (!department.equals(other.department))
			return false;
		if (position == null) {
			if (other.position != null)
				return false;
		} else if (!position.equals(other.position))
			return false;
		if (work_history_id == null) {
			if (other.work_history_id != null)
				return false;
		} else if (!work_history_id.equals(other.work_history_id))
			return false;
		if (work_time == null) {
			if (other.work_time != null)
				return false;
		} else if (!work_time.equals(other.work_time))
			return false;
		if (wrk_note == null) {
			if (other.wrk_note != null)
				return false;
		} else if (!wrk_note.equals(other.wrk_note))
			return false;
		return true;
	}
	@Override
	public String toString() {
		// Lists the fields in declaration order, which is not the order hashCode uses.
		return "WorkHistory [work_history_id=" + work_history_id
				+ ", work_time=" + work_time + ", position=" + position
				+ ", department=" + department + ", wrk_note=" + wrk_note + "]";
	}

}
